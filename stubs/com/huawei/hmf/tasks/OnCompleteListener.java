// Stand-in for Huawei HMF tasks (com.huawei.hmf.tasks.OnCompleteListener): called when a task ends.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
