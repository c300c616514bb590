/*
 * Shows a full-width popup, half the screen tall, where a place is picked in three linked levels,
 * each level in its own list. Building it inflates the layout, binds three adapters to three lists
 * and posts parent_id 0 to fill the first list. A pick in one list posts that entry's id as
 * parent_id and fills the next list with the reply. A pick in the third list passes the names and
 * ids of all three picks to OnResult and closes the popup. The three ArrayLists are the adapters'
 * own data, so they are changed in place and each change is followed by notifyDataSetChanged.
 */
package hlhj.fhp.supreme.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.adapters.CityAdp
import hlhj.fhp.supreme.javabean.CityBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack

class CityPop(private val context: Context, private val listener:OnResult): PopupWindow(){
    /**
     * These lists are the objects handed to the adapters in initList. Reassigning them would leave
     * the adapters showing the old lists, so they are only cleared and refilled.
     */
    val cDatas=ArrayList<CityBean.DataBean>()
    val pDatas=ArrayList<CityBean.DataBean>()
    val aDatas=ArrayList<CityBean.DataBean>()
    /**
     * Name and id of the current pick at each level. They are empty until that level is picked and
     * are read together when the third list is clicked.
     */
    var ctv=""
    var ptv=""
    var atv=""
    var cid=""
    var pid=""
    var aid=""
    private lateinit var cityAdp:CityAdp
    internal lateinit var pAdp:CityAdp
    internal lateinit var aAdp:CityAdp
    init {
        this.width= ViewGroup.LayoutParams.MATCH_PARENT
        // Half the screen's pixel height, for example 1920 gives 960.
        this.height=context.resources.displayMetrics.heightPixels/2
        setPop()
    }
    private fun setPop(){
        this.animationStyle=R.style.class_pop_style
        // This must be set before initList runs, because initList finds every list and label
        // inside this view.
        this.contentView=LayoutInflater.from(context).inflate(R.layout.city_pop,null)
        initList()
        OkGo.post<CityBean>(Urls.baseUrl+Urls.CITY)
                .params("parent_id",0)
                .execute(object : JsonCallBack<CityBean>() {
                    override fun onSuccess(response: Response<CityBean>?) {
                        val bean=response?.body()
                        // Only a reply with code 1 replaces the list. Any other reply, and any
                        // error, since onError does nothing, leaves the list as it was.
                        if(bean!=null&&bean.code==1){
                            cDatas.clear()
                            cDatas.addAll(bean.data)
                            cityAdp.notifyDataSetChanged()
                        }
                    }
                    override fun onError(response: Response<CityBean>?) {}
                })
    }
    private fun initList(){
        cityAdp=CityAdp(cDatas,context)
        pAdp=CityAdp(pDatas,context)
        aAdp=CityAdp(aDatas,context)
        this.contentView.findViewById<ListView>(R.id.cityList).adapter=cityAdp
        this.contentView.findViewById<ListView>(R.id.provenceList).adapter=pAdp
        this.contentView.findViewById<ListView>(R.id.araList).adapter=aAdp
        // A pick here loads the second level. The second and third lists are cleared at once, so
        // no entry from an earlier pick can be combined with this one.
        this.contentView.findViewById<ListView>(R.id.cityList).setOnItemClickListener { _, _, position, _ ->
            this.contentView.findViewById<TextView>(R.id.cTv).text=cDatas[position].name
            ctv=cDatas[position].name
            cid=cDatas[position].id
            pDatas.clear()
            pAdp.notifyDataSetChanged()
            aDatas.clear()
            aAdp.notifyDataSetChanged()
            // The reply fills the second list with the children of the picked entry.
            OkGo.post<CityBean>(Urls.baseUrl+Urls.CITY)
                    .params("parent_id",cDatas[position].id)
                    .execute(object :JsonCallBack<CityBean>(){
                        override fun onSuccess(response: Response<CityBean>?) {
                            val bean=response?.body()
                            if(bean!=null&&bean.code==1){
                                pDatas.clear()
                                pDatas.addAll(bean.data)
                                pAdp.notifyDataSetChanged()
                            }
                        }
                    })
        }
        // A new pick here empties only the third list. The first-level pick stays as it is.
        this.contentView.findViewById<ListView>(R.id.provenceList).setOnItemClickListener { _, _, position, _ ->
            this.contentView.findViewById<TextView>(R.id.pTv).text=pDatas[position].name
            ptv=pDatas[position].name
            pid=pDatas[position].id
            aDatas.clear()
            aAdp.notifyDataSetChanged()
            OkGo.post<CityBean>(Urls.baseUrl+Urls.CITY)
                    .params("parent_id",pDatas[position].id)
                    .execute(object :JsonCallBack<CityBean>(){
                        override fun onSuccess(response: Response<CityBean>?) {
                            val bean=response?.body()
                            if(bean!=null&&bean.code==1){
                                aDatas.clear()
                                aDatas.addAll(bean.data)
                                aAdp.notifyDataSetChanged()
                            }
                        }
                    })
        }
        this.contentView.findViewById<ListView>(R.id.araList).setOnItemClickListener { _, _, position, _ ->
            this.contentView.findViewById<TextView>(R.id.aTv).text=aDatas[position].name
            aid=aDatas[position].id
            atv=aDatas[position].name
            // Each of the six values is the one stored at the last pick on its level.
            listener.onResult(ctv,ptv,atv,cid,pid,aid)
            dismiss()
        }
        // Closing this way calls no listener, so nothing is reported.
        this.contentView.findViewById<ImageView>(R.id.btExit).setOnClickListener {
            this.dismiss()
        }
    }

    interface OnResult{
        fun onResult(cTv:String,pTv:String,aTv:String,cid:String,pid:String,aId:String)
    }
}
