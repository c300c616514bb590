/*
 * Shows a detail page as one vertical RecyclerView with two row kinds: a header of type 1 and a
 * comment block of type 2 that nests a second RecyclerView. initView builds the row beans and both
 * adapters, and binding a type-2 row attaches commentAdp to its inner list. initListener wires
 * only the exit button.
 */
package hlhj.fhp.supreme.activitys

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.JiePanCommentBean
import hlhj.fhp.supreme.javabean.JiePanDetailMultiBean

class JiePanTextDetailAty : BaseAty() {

    /**
     * Insertion order here is the row order on screen: header first, then the comment block.
     */
    private val datas = ArrayList<MultiItemEntity>()

    private lateinit var adp: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
    private lateinit var commentAdp: BaseQuickAdapter<String, BaseViewHolder>
    override fun getContentId(): Int {
        return R.layout.activity_jie_pan_text_detail_aty
    }

    override fun initView() {
        // The 1 and 2 passed here must match the addItemType keys and the when branches in
        // convert, or a row gets no layout or no binding.
        val headBean = JiePanDetailMultiBean(1)
        val commentBean = JiePanCommentBean(2)
        // Four identical strings, so the inner list shows four comment rows.
        commentBean.comment.add("1")
        commentBean.comment.add("1")
        commentBean.comment.add("1")
        commentBean.comment.add("1")
        // Built before adp because binding the type-2 row reads commentAdp. Its convert is empty,
        // so each row appears exactly as option_comment_item inflates.
        commentAdp = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.option_comment_item, commentBean.comment){
            override fun convert(helper: BaseViewHolder?, item: String?) {

            }

        }
        datas.add(headBean)
        datas.add(commentBean)
        adp = object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas) {
            init {
                addItemType(1, R.layout.jiepan_detail_text_head)
                addItemType(2, R.layout.jiepan_comment_listview)
            }

            override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
                LogUtil.log("类型为${helper?.itemViewType}")
                when (helper?.itemViewType) {
                    1 -> {

                    }
                    2 -> {
                        // helper is already non-null in this branch. The !! below throws if
                        // jiepan_comment_listview has no view with id list.
                        val view = helper?.getView<RecyclerView>(R.id.list)
                        LogUtil.log("${view == null}")
                        view!!.adapter = commentAdp
                        // Set on every bind of this row, so a rebound row gets a fresh layout
                        // manager.
                        view.layoutManager = LinearLayoutManager(this@JiePanTextDetailAty, LinearLayoutManager.VERTICAL, false)
                    }
                }
            }
        }
        // Attached only after datas holds both beans, so the first layout already has both rows.
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adp
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    override fun initListener() {
        // Closes with the default result.
        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }
    }
}
