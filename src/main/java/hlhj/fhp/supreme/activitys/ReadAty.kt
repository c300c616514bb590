/*
 * Builds a reading screen from one outer vertical list of typed rows: a header with a description
 * and a membership button, horizontal book sections, a reading-history section with year and month
 * pickers, and a final two-column grid section. initView creates both adapters, attaches the outer
 * one, then starts three independent requests: the "book_des" description, the section list
 * (getlist) and the current month's history (timeWork). Each response fills a shared list and
 * notifies the matching adapter, so the rows redraw in whatever order the responses arrive. The
 * history list hisDatas backs alreadyAdp, which is nested inside the type-4 row; picking a year or
 * month calls refreshHis to replace it. alreadyAdp is lateinit and assigned in initView, so
 * initListener works only after initView has run.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.HisPop
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.javabean.ReadHisBean
import hlhj.fhp.supreme.javabean.ReadListBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

class ReadAty:BaseAty() {
    /**
     * Rows of the outer list; each row's type field picks its layout in multiAdp and is assigned
     * in getlist, never by the server response as received.
     */
    private val datas=ArrayList<ReadListBean.DataBeanX>()
    /**
     * History entries shown by alreadyAdp: timeWork appends to this list, refreshHis clears and
     * refills it, and the item click in initListener indexes into it.
     */
    private val hisDatas=ArrayList<ReadHisBean.DataBean>()
    lateinit var alreadyAdp: BaseQuickAdapter<ReadHisBean.DataBean, BaseViewHolder>
    private lateinit var multiAdp: BaseMultiItemQuickAdapter<ReadListBean.DataBeanX, BaseViewHolder>
    /**
     * year and month are first set by timeWork from the current date and later by the pickers;
     * refreshHis reads both, so both must already be set when either picker fires.
     */
    lateinit var year:String
    lateinit var month:String
    var des=""
    private lateinit var startTimeStamp:String //开始时间戳
    private lateinit var enTime:String //结束时间戳

    override fun getContentId(): Int {
        return R.layout.activity_read_aty
    }


    override fun initView() {
        // Asks for the "book_des" text; only a response with code 1 stores it in des, and any
        // other result shows the server message or a fallback toast.
        OkGo.post<PhoneBean>(Urls.baseUrl+Urls.PHONE)
                .params("type","book_des")
                .execute(object :JsonCallBack<PhoneBean>(this){
                    override fun onSuccess(response: Response<PhoneBean>?) {
                        val bean = response?.body()
                        if(bean!=null&&bean.code==1){
                            des=bean.data.book_des
                            // The list may have arrived first and bound the header without it.
                            multiAdp.notifyDataSetChanged()
                        }else{
                            ToastUtils.toast(this@ReadAty, bean?.msg ?: "服务器错误")
                        }
                    }


                })
        // Created once; each bind of the type-4 row attaches this same adapter to that row's
        // nested list, so history updates reach it through hisDatas.
        alreadyAdp=object :BaseQuickAdapter<ReadHisBean.DataBean,BaseViewHolder>(R.layout.read_already_item,hisDatas){
            override fun convert(helper: BaseViewHolder?, item: ReadHisBean.DataBean?) {
                helper?.setText(R.id.tvTitle,item?.title)
                helper?.setText(R.id.itemInfo,item?.desc)
                helper?.setText(R.id.itemProgress,"已读：第${item?.sort}课")
                // create_time must be non-null here, because the !! throws on null before the time
                // is formatted.
                helper?.setText(R.id.itemTime, MyUtils.timeStampToStr(item?.create_time!!))

                // The divider is hidden only on the last entry: with 3 entries, position 2 hides
                // it and positions 0 and 1 show it.
                if(helper?.adapterPosition==hisDatas.size-1){
                    helper.setVisible(R.id.dv,false)
                }else{
                    helper?.setVisible(R.id.dv,true)
                }
                Glide.with(mContext).load(item?.img).into(helper?.getView(R.id.itemIcon))
            }

        }
        // Registers layouts for view types 1, 2, 4 and 5, matching the types getlist assigns to
        // its rows.
        multiAdp=object :BaseMultiItemQuickAdapter<ReadListBean.DataBeanX,BaseViewHolder>(datas){
            init {
                addItemType(1,R.layout.read_head)
                addItemType(2,R.layout.read_book)
                addItemType(4,R.layout.read_already)
                addItemType(5,R.layout.read_scene)
            }

            override fun convert(helper: BaseViewHolder?, item: ReadListBean.DataBeanX?) {
               when(helper?.itemViewType){
                   1->{
                       // `des` is read when the header binds. It stays empty until the "book_des"
                       // request has succeeded, which binds the header again.
                       helper?.setText(R.id.tvInfo,des)
                       // A new click listener is set on each bind; it opens MyVipAty.
                       helper?.getView<TextView>(R.id.bt)!!.setOnClickListener {
                           val intent=Intent(this@ReadAty,MyVipAty::class.java)
                           startActivity(intent)
                       }
                   }
                   2->{
                       helper?.setText(R.id.tvBook,item?.name)
                       val recyclerView=helper?.getView<RecyclerView>(R.id.recyclerview)
                       val data=item?.data
                       if(data!=null){
                           // Each bind builds a new horizontal adapter over this section's own
                           // entries; a click opens RedDetailAty with that entry's id and money.
                           val adp=object :BaseQuickAdapter<ReadListBean.DataBeanX.DataBean,BaseViewHolder>(R.layout.read_book_item2,data){
                               override fun convert(helper: BaseViewHolder?, item: ReadListBean.DataBeanX.DataBean?) {
                                   helper?.setText(R.id.tvTitle,item?.title)
                                   Glide.with(mContext).load(item?.img).asBitmap().into(helper?.getView(R.id.itemIcon))
                               }

                           }
                           recyclerView!!.adapter=adp
                           recyclerView.layoutManager=LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
                           adp.setOnItemClickListener { adapter, view, position ->
                               val intent=Intent(mContext, RedDetailAty::class.java)
                               intent.putExtra("id",data[position].id)
                               intent.putExtra("money",data[position].money)
                               mContext.startActivity(intent)
                           }
                       }

                   }
                   4->{
                       val recyclerView=helper?.getView<RecyclerView>(R.id.recyclerview)
                       // Each bind resets both labels to the placeholder text even though year and
                       // month keep the last pick, and it also creates new pickers and listeners.
                       helper?.setText(R.id.tvYear,"选择年")
                       helper?.setText(R.id.tvMonth,"选择月")
                       val tvYear= helper?.getView<TextView>(R.id.tvYear)
                       val tvMonth=helper?.getView<TextView>(R.id.tvMonth)

                       // Picking a year stores it, updates the label and reloads history for the
                       // new year combined with the stored month.
                       val yearListener=object :HisPop.OnTimeClickListener{
                           override fun onTimeClick(i: Int) {
                               year=i.toString()
                               tvYear!!.text="$year"+"年"
                               refreshHis()
                           }

                       }
                       val yearPop=HisPop(mContext,1,yearListener)
                       // Picking a month stores it, updates the label and reloads history for the
                       // stored year combined with the new month.
                       val monthListener=object :HisPop.OnTimeClickListener{
                           override fun onTimeClick(i: Int) {

                               month=i.toString()
                               tvMonth!!.text="$month"+"月"
                               refreshHis()
                           }

                       }
                       val monthPop=HisPop(mContext,2,monthListener)

                       // Each label toggles its own popup: a tap while the popup is showing
                       // dismisses it, otherwise the popup opens below the label.
                       tvYear!!.setOnClickListener {
                           if(yearPop.isShowing){
                               yearPop.dismiss()
                           }else{
                               yearPop.showAsDropDown(tvYear)
                           }
                       }
                       tvMonth!!.setOnClickListener {
                           if(monthPop.isShowing){
                               monthPop.dismiss()
                           }else{
                               monthPop.showAsDropDown(tvMonth)
                           }
                       }
                       // The history section reuses the shared alreadyAdp instead of building a
                       // new adapter, so refreshHis and timeWork update it directly.
                       recyclerView!!.adapter=alreadyAdp
                       recyclerView.layoutManager=LinearLayoutManager(this@ReadAty,LinearLayoutManager.VERTICAL,false)

                   }
                   5->{
                       helper?.setText(R.id.tvName,item?.name)
                       val recyclerView=helper?.getView<RecyclerView>(R.id.recyclerview)
                       val data=item?.data
                       if(data!=null){
                           // Same as the horizontal section, but the items lay out in a two-column
                           // grid and use a different item layout.
                           val adp=object :BaseQuickAdapter<ReadListBean.DataBeanX.DataBean,BaseViewHolder>(R.layout.read_book_item,data){
                               override fun convert(helper: BaseViewHolder?, item: ReadListBean.DataBeanX.DataBean?) {
                                   helper?.setText(R.id.tvTitle,item?.title)
                                   Glide.with(mContext).load(item?.img).asBitmap().into(helper?.getView(R.id.itemIcon))

                                   val layout=helper?.getView<RelativeLayout>(R.id.r)
                                   val params=layout?.layoutParams as GridLayoutManager.LayoutParams
                                   // two-column grid: inner margin on the side facing the other column
                                   when(helper?.adapterPosition!!%2){
                                       0->params.setMargins(0,0,10,0)
                                       1->params.setMargins(10,0,0,0)

                                   }
                                   layout.layoutParams=params
                               }

                           }
                           recyclerView!!.adapter=adp
                           recyclerView.layoutManager=GridLayoutManager(this@ReadAty,2)
                           adp.setOnItemClickListener { adapter, view, position ->
                               val intent=Intent(mContext,RedDetailAty::class.java)
                               intent.putExtra("id",data[position].id)
                               intent.putExtra("money",data[position].money)
                               mContext.startActivity(intent)
                           }
                       }

                   }
               }



            }

        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter=multiAdp
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)

        getlist()

        timeWork()

    }

    private fun getlist() {
        OkGo.get<ReadListBean>(Urls.baseUrl+Urls.READLIST)
                .execute(object :JsonCallBack<ReadListBean>(this){
                    override fun onSuccess(response: Response<ReadListBean>?) {
                        val bean = response?.body()
                        if(bean!=null&&bean.code==1){
                            // The last server entry becomes the grid section (type 5) and every
                            // other entry a horizontal section (type 2); one entry alone becomes
                            // type 5, and an empty list skips the loop.
                            for (i in 0..bean.data.size-1 ){
                                if(i==bean.data.size-1) {
                                    bean.data[i].type = 5
                                }else {
                                    bean.data[i].type = 2
                                }
                            }
                            // Rows are appended without clearing datas; getlist is only called
                            // from initView.
                            datas.addAll(bean.data)
                            val headRow=ReadListBean.DataBeanX()
                            headRow.type=1
                            datas.add(0,headRow)
                            val historyRow=ReadListBean.DataBeanX()
                            historyRow.type=4
                            datas.add(minOf(2,datas.size),historyRow)
                            // Rows are ordered: header (type 1) at index 0, the first book section
                            // at index 1, the reading history section (type 4) at index 2, then
                            // the rest. With three server entries the list becomes types [1, 2, 4,
                            // 2, 5]. With no server entry the history row follows the header at
                            // index 1.
                            multiAdp.notifyDataSetChanged()
                        }
                    }

                })
    }

    /**
     * Loads history from the first day of the current month up to now and seeds year and month for
     * the pickers.
     */
    private fun timeWork() {
        val thisTime=System.currentTimeMillis()
        val yMTime=MyUtils.timeStampToYM(thisTime)
        // The value from timeStampToYM is split on "-", with the year first and the month second.
        year=yMTime.split("-")[0]
        month=yMTime.split("-")[1]
        val newTime= "$year-$month-01 00:00:00"
        startTimeStamp=MyUtils.dateToStamp(newTime)
        // The end time is the current time in whole seconds, that is, milliseconds divided by
        // 1000.
        enTime=(thisTime/1000).toString()
        LogUtil.logi("现在的时间$startTimeStamp")
        OkGo.post<ReadHisBean>(Urls.baseUrl+Urls.READHIS)
                .params("start_time",startTimeStamp)
                .params("end_time",enTime)
                .execute(object :JsonCallBack<ReadHisBean>(this){
                    override fun onSuccess(response: Response<ReadHisBean>?) {
                        val bean = response?.body()
                        if(bean!=null&&bean.code==1){
                            if (bean.data!=null){
                                // Appends without clearing, unlike refreshHis; a null data field
                                // leaves the list and the adapter untouched.
                                hisDatas.addAll(bean.data)
                                alreadyAdp.notifyDataSetChanged()
                            }
                        }
                    }

                })
    }

    /**
     * Requests history for the whole chosen month, from its first day to the first day of the next
     * month. With month "5", start uses "$year-5-01 00:00:00" and end uses "$year-6-01 00:00:00".
     */
    fun refreshHis(){
        val newTime= "$year-$month-01 00:00:00"
        startTimeStamp=MyUtils.dateToStamp(newTime)
        val endDate="$year-${month.toInt()+1}-01 00:00:00"
        enTime= MyUtils.dateToStamp(endDate)
        OkGo.post<ReadHisBean>(Urls.baseUrl+Urls.READHIS)
                .params("start_time",startTimeStamp)
                .params("end_time",enTime)
                .execute(object :JsonCallBack<ReadHisBean>(this){
                    override fun onSuccess(response: Response<ReadHisBean>?) {
                        val bean = response?.body()
                        if(bean!=null&&bean.code==1){
                          // On code 1 the old entries are dropped before the new ones are added,
                          // so a null data field leaves an empty list; any other code keeps the
                          // previous entries.
                          hisDatas.clear()
                            if (bean.data!=null){
                                hisDatas.addAll(bean.data)

                            }
                            alreadyAdp.notifyDataSetChanged()
                        }
                    }

                })
    }

    override fun initListener() {
        // The position indexes hisDatas directly, and the id passed on is the entry's rid rather
        // than an id field.
        alreadyAdp.setOnItemClickListener { adapter, view, position ->
            val intent=Intent(this@ReadAty, RedDetailAty::class.java)
            intent.putExtra("id",hisDatas[position].rid)
            intent.putExtra("money",hisDatas[position].money)
            startActivity(intent)
        }
        //返回
        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }
    }


}
