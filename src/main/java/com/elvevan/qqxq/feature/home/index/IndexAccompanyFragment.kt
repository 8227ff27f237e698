/*
 * Shows one pager tab for every skill the server returns, each page an AccompanyDataFragment, plus
 * a fixed first tab. initView creates the adapter and adds the fixed page for id 0. initData then
 * posts SysSkillsApi, and onSucceed adds one page for each item in each returned entry. Only after
 * that are the pager and the tab strip bound, so no tabs show until the request succeeds. The more
 * button opens ApplyForSkillsActivity with "look".
 */
package com.elvevan.qqxq.feature.home.index

import android.view.View
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.order.ApplyForSkillsActivity
import com.elvevan.qqxq.feature.home.order.entity.SysSkillsEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.OrderRequest
import com.hjq.base.BaseFragmentAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import kotlinx.android.synthetic.main.fragment_index_accompany.*

class IndexAccompanyFragment : MyFragment<MyActivity>() {
    companion object {
        fun newInstance(): IndexAccompanyFragment {
            return IndexAccompanyFragment()
        }
    }
    // Created in initView and filled in onSucceed, so initView must run before the request
    // returns.
    lateinit var  mIndexAccompanyAdapter: BaseFragmentAdapter<MyFragment<*>>
    override fun getLayoutId(): Int {
        return R.layout.fragment_index_accompany
    }

    override fun initView() {
         mIndexAccompanyAdapter = BaseFragmentAdapter<MyFragment<*>>(this)
         // This fixed tab is always first, and the skill tabs follow it in server order.
         mIndexAccompanyAdapter.addFragment(AccompanyDataFragment.newInstance(0),"全部")

            setOnClickListener( R.id.ib_index_accompany_more)
    }

    override fun initData() {
        getSysSkills()
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.ib_index_accompany_more ->{
                    ApplyForSkillsActivity.start("look")
            }
        }
    }
    private fun getSysSkills() {
        EasyHttp.post(this)
            .api(OrderRequest.SysSkillsApi())
            .request(object : HttpCallback<HttpData<List<SysSkillsEntity>>>(this) {

                override fun onSucceed(data: HttpData<List<SysSkillsEntity>>) {
                    val mList: MutableList<SysSkillsEntity> = ArrayList()
                    mList.addAll(data.data)

                        for (skills in mList){
                            for (item in skills.list){
                                // Flattens the two levels: two entries holding 3 and 2 items give
                                // 5 skill tabs, or 6 tabs with the fixed one.
                                mIndexAccompanyAdapter.addFragment(AccompanyDataFragment.newInstance(item.id),item.skill_name)
                            }
                        }
                    // The adapter is attached only after every page is added, and the tab strip is
                    // built from it on the next line.
                    vp_index_accompany_pager.setAdapter(mIndexAccompanyAdapter);
                    tl_index_accompany_tab.setupWithViewPager(vp_index_accompany_pager);

                }

            })
    }
}
