/*
 * Builds a tabbed voice screen by requesting the voice types, adding one ExtendFragment per type
 * to a fragment adapter and then attaching that adapter to the pager. Two header buttons open the
 * recording and liked-items screens. The screen button opens a popup whose choice is applied as a
 * filter to the fragment on the current page. The adapter stays empty until the request succeeds,
 * so a filter chosen before then is skipped.
 */
package com.elvevan.qqxq.feature.home.index

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.index.entity.VoiceTypeEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.ui.popup.EggListPopup
import com.hjq.base.BaseFragmentAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.NoScrollViewPager

class ExtendActivity : MyActivity(){

    /**
     * Created empty in initView and filled only by getVoiceType's callback.
     */
    lateinit var mExtendAdapter: BaseFragmentAdapter<MyFragment<*>>
    override fun getLayoutId(): Int {
        return R.layout.activity_extend
    }

    override fun initView() {
        setOnClickListener(R.id.ib_extend_record,R.id.ib_extend_like,R.id.tv_extend_screen)
        mExtendAdapter = BaseFragmentAdapter(this)
    }

    override fun initData() {
        getVoiceType()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ib_extend_record->{
                startActivity(RecordingVoiceActivity::class.java)
            }
            R.id.ib_extend_like->{
                startActivity(IndexExtendLikeActivity::class.java)
            }
            // The popup's position indexes the three filter codes. Before the types load the
            // adapter count is 0, so the choice is ignored. After they load, the pager's
            // currentItem picks the fragment, which is cast to ExtendFragment because every page
            // added here is one.
            R.id.tv_extend_screen->{
                // The choice sets the shown tab's gender filter: 2 female, 1 male, 0 all.
                EggListPopup.Builder(context)
                    .setList("只看女生","只看男生","查看全部")
                    .setGravity(Gravity.CENTER)
                    .setListener { _, position, _ ->
                        if (mExtendAdapter.count > 0) {
                            (mExtendAdapter.getItem(findViewById<NoScrollViewPager>(R.id.vp_extend_voice).currentItem) as ExtendFragment)
                                .filterByType(arrayOf("2", "1", "0")[position])
                        }
                    }
                    .showAsDropDown(findViewById<AppCompatTextView>(R.id.tv_extend_screen))
            }
        }
    }

    private fun getVoiceType() {
        EasyHttp.post(this)
            .api(IndexRequest.VoiceTypeApi())
            .request(object :HttpCallback<HttpData<List<VoiceTypeEntity>>>(this){
                override fun onSucceed(result: HttpData<List<VoiceTypeEntity>>) {
                    // A null data leaves the pager without an adapter, so no pages are shown.
                    if(result.data!=null){
                        val list = arrayListOf<VoiceTypeEntity>()
                        list.addAll(result.data)

                        for (entity in list){
                            // Each type's id becomes the fragment's argument and its name the page
                            // title, in the order the response lists them.
                            mExtendAdapter.addFragment(ExtendFragment.newInstance(entity.id),entity.name)
                        }

                        // The adapter is attached only after every fragment has been added, so the
                        // pager receives the full set of pages at once.
                        findViewById<NoScrollViewPager>(R.id.vp_extend_voice)
                            .adapter = mExtendAdapter
                    }
                }
            })
    }


}
