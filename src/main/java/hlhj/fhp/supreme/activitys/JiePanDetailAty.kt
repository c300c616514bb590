/*
 * Runs a chat-room screen on the Hyphenate SDK. It loads the room's stored history, appends live
 * messages addressed to the room, loads older messages on pull-down, and sends text, image, voice
 * and video messages. Every path ends in messageLists, the list MessageAdapter shares, followed by
 * notifyDataSetChanged, either called directly or posted through handler when the change comes
 * from the SDK listener. Each entry carries a type code: 1 text, 2 image, 3 voice, 4 video, with a
 * trailing 1 (11, 21, 31, 41) for messages from the current user. EventBus and the message
 * listener are registered in onCreate and initView and must be removed again in onDestroy.
 */
package hlhj.fhp.supreme.activitys

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.Toast

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.barlibrary.ImmersionBar
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.hyphenate.easeui.widget.EaseChatExtendMenu
import com.hyphenate.util.PathUtil
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.Player
import hlhj.fhp.supreme.javabean.CustomMessage
import hlhj.fhp.supreme.javabean.TempBean
import hlhj.fhp.supreme.javabean.UserInfoBean
import hlhj.fhp.supreme.utils.MediaFile
import hlhj.fhp.supreme.utils.MyUtils
import hlhj.fhp.supreme.utils.SPHelper

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_jie_pan_detail_aty.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JiePanDetailAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_jie_pan_detail_aty
    }
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.them_yellow).init()
        // Pairs with the unregister call in onDestroy; handEvent receives TempBean posts only
        // while this registration is active.
        EventBus.getDefault().register(this);
    }
    private var tempTime: Long = 0
    lateinit private var userInfo: UserInfoBean.DataBean
    override fun initView() {
        tv_title.text = (intent.getStringExtra("name"))
        // The cast throws ClassCastException if the stored user is not a UserInfoBean.DataBean;
        // userInfo supplies the avatar and nickname attached to every outgoing message.
        userInfo = SPHelper.getUser(this) as UserInfoBean.DataBean
        // The same roomId extra is both the filter for incoming and stored messages (roomId) and
        // the recipient of outgoing ones (toChatUsername).
        roomId = intent.getStringExtra("roomId");
        toChatUsername = intent.getStringExtra("roomId");
        owner = intent.getStringExtra("owner");
        // If the lookup throws, conversation stays null, so getMessgeHis loads nothing and
        // installs no pull-to-refresh listener.
        try {
            conversation = EMClient.getInstance().chatManager().getConversation(
                toChatUsername,
                EMConversation.EMConversationType.ChatRoom
            )

        } catch (e: Exception) {
            Log.e("fhpp", "获取conversation失败")
        }
        LogUtil.log("roomId" + intent.getStringExtra("roomId"))
        Log.e("fhppp", "拥有者---------------${owner}")
        // player is lateinit, so onPause and onDestroy rely on this line having run first.
        player = Player(seekBar)
        initAnim()
        initAdp()
        initInput()

        // Only onMessageReceived changes state; the other callbacks just log.
        msgListener = object : EMMessageListener {
            override fun onCmdMessageReceived(messages: MutableList<EMMessage>) {
                LogUtil.logi("收到透传消息")

            }

            override fun onMessageReceived(messages: MutableList<EMMessage>) = runOnUiThread {
                // The SDK calls this on its own thread; the lists are changed on the UI thread,
                // where the adapter reads them.
                LogUtil.logi("收到消息" + messages[0] + "来自" + messages[0].to)
                // Each message's recipient is compared with the room; only those addressed to it
                // are added.
                if (messages.any { roomId == it.to.toString() }) {
                    for (j in 0..messages.size - 1) {
                        if (roomId != messages.get(j).to.toString()) continue
                        val m = CustomMessage()
                        m.setMessage(messages.get(j));
                        // Live messages get the incoming codes 1, 2, 3, 4 without checking the
                        // sender, and unknown types get 0, whereas history falls back to 1.
                        when (messages.get(j).type) {
                            EMMessage.Type.TXT -> {
                                m.setType(1)
                            }
                            EMMessage.Type.VOICE -> {
                                // The key is messageLists.size before the add, which is the
                                // position the new voice item takes: with 7 items already present,
                                // the flag goes under key 7.
                                playingLists.put(messageLists.size, false)

                                m.setType(3)
                            }
                            EMMessage.Type.IMAGE -> m.setType(2)
                            EMMessage.Type.VIDEO -> m.setType(4)
                            else -> m.setType(0)
                        }
                        messageLists.add(m)
                    }
                    // The adapter refresh and scroll run in handler.handleMessage, on the looper
                    // thread that created handler.
                    handler.sendEmptyMessage(1)
                    LogUtil.logi("收到")
                }
            }

            override fun onMessageRead(messages: MutableList<EMMessage>) {
                LogUtil.logi("消息已读")
            }

            override fun onMessageDelivered(message: MutableList<EMMessage>) {
                LogUtil.logi("消息已送达")
            }

            override fun onMessageChanged(message: EMMessage, change: Any) {
                LogUtil.logi("消息有变动")
            }

            override fun onMessageRecalled(messages: MutableList<EMMessage>) {
                LogUtil.logi("消息被撤回")
            }

        }
        // Without the matching removeMessageListener in onDestroy, the SDK would keep calling into
        // this activity after it is gone.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);

        getMessgeHis()
    }

    /**
     * Turns the conversation's in-memory messages into CustomMessage items at the top of the list,
     * then installs the pull-down handler that pages older messages from the local database.
     */
    private fun getMessgeHis() {
        if (conversation != null) {
            try {
                // messageid is the oldest in-memory message at first load, and every later
                // pull-down pages from before this same id. If the conversation holds no messages,
                // index 0 throws and the catch logs it, so the refresh listener is never set.
                val messageid: String = conversation!!.allMessages[0].msgId
                val historyBatch: ArrayList<CustomMessage> = ArrayList()
                for (j in 0..conversation!!.allMessages.size - 1
                ) {
                    val emMessage: EMMessage = conversation!!.allMessages[j]
                    LogUtil.e("fhpp","消息从哪来"+emMessage.from+"房主是"+owner)
                    if (roomId == emMessage.to.toString()) {
                        val m = CustomMessage()
                        m.setMessage(emMessage);
                        // Here the sender decides the code: the current user's messages get the
                        // 11/21/31/41 variants, and others get 1/2/3/4.
                        when (emMessage.type) {
                            EMMessage.Type.TXT -> {

                                m.setType(
                                    if (emMessage.from == EMClient.getInstance().getCurrentUser()) {
                                        11
                                    } else {
                                        1
                                    }
                                )
                            }
                            EMMessage.Type.VOICE -> {
                                if (emMessage.from == EMClient.getInstance().getCurrentUser()) {
                                    // The key is the item's index in this batch. Because the batch
                                    // is inserted at index 0 of messageLists, that index equals
                                    // its adapter position.
                                    playingLists.put(historyBatch.size, false)

                                    m.setType(31)
                                } else {
                                    playingLists.put(historyBatch.size, false)

                                    m.setType(3)
                                }
                            }
                            EMMessage.Type.IMAGE -> {
                                if (emMessage.from == EMClient.getInstance().getCurrentUser()) {
                                    m.setType(21)
                                } else {
                                    m.setType(2)
                                }
                            }
                            EMMessage.Type.VIDEO -> if (emMessage.from == EMClient.getInstance().getCurrentUser()) {
                                m.setType(41)
                            } else {
                                m.setType(4)
                            }
                            else -> m.setType(1)
                        }
                        historyBatch.add(m)
                        // hisDatas gathers every history item; it is read only for the size in the
                        // refresh log.
                        hisDatas.add(m)

                    }
                }
                // Inserting at the front keeps history above any live messages already appended by
                // the listener.
                messageLists.addAll(0, historyBatch)

                handler.sendEmptyMessage(1)
                spView.header = DefaultHeader(this)
                spView.setListener(object : SpringView.OnFreshListener {
                    override fun onRefresh() {

                        val historyBatch: ArrayList<CustomMessage> = ArrayList()
                        // The spring header is closed at once; the load below runs synchronously
                        // in the same callback.
                        spView.onFinishFreshAndLoad()
                        Log.e(
                            "fhpp",
                            "已经存入的大小" + hisDatas.size + "---db总共大小" + conversation!!.allMsgCount
                        )
                        // More is loaded only while fewer messages are in memory than the
                        // conversation's total count, e.g. 20 held of 50 stored.
                        if (conversation!!.allMessages.size < conversation!!.allMsgCount) {
                            val nowSize = conversation!!.allMessages.size
                            // Snapshot of what is already held, so removeAll below can strip
                            // duplicates from the database page.
                            lastMessage.addAll(conversation!!.allMessages)
                            Log.e("fhpp", "开始大小" + nowSize)
                            // Requests nowSize + 5 messages older than messageid; with 20 held,
                            // the request is for 25.
                            val olderMessages =
                                conversation!!.loadMoreMsgFromDB(
                                    messageid,
                                    nowSize + 5
                                )
                            // keep only the messages that were not loaded before
                            olderMessages.removeAll(lastMessage)

                            // Cleared so the next pull-down takes a fresh snapshot.
                            lastMessage.clear()

                            for (j in 0..olderMessages.size - 1
                            ) {
                                val emMessage: EMMessage = olderMessages[j]
                                if (roomId == emMessage.to.toString()) {
                                    val m = CustomMessage()
                                    m.setMessage(emMessage);
                                    when (emMessage.type) {
                                        EMMessage.Type.TXT -> {

                                            m.setType(
                                                if (emMessage.from == EMClient.getInstance().getCurrentUser()) {
                                                    11
                                                } else {
                                                    1
                                                }
                                            )
                                        }
                                        EMMessage.Type.VOICE -> {
                                            if (emMessage.from == EMClient.getInstance().getCurrentUser()) {
                                                playingLists.put(historyBatch.size, false)

                                                m.setType(31)


                                            } else {
                                                playingLists.put(historyBatch.size, false)

                                                m.setType(3)
                                            }
                                        }
                                        EMMessage.Type.IMAGE -> {
                                            if (emMessage.from == EMClient.getInstance().getCurrentUser()) {
                                                m.setType(21)
                                            } else {
                                                m.setType(2)
                                            }
                                        }
                                        EMMessage.Type.VIDEO -> if (emMessage.from == EMClient.getInstance().getCurrentUser()) {
                                            m.setType(41)
                                        } else {
                                            m.setType(4)
                                        }
                                        else -> m.setType(1)
                                    }
                                    historyBatch.add(m)
                                    hisDatas.add(m)

                                }
                            }
                            // New older items go above the existing ones, and the adapter is
                            // notified directly here instead of through handler.
                            messageLists.addAll(0, historyBatch)
                            adp.notifyDataSetChanged()
                        }

                    }

                    // Nothing is loaded at the bottom; only pull-down paging exists.
                    override fun onLoadmore() {
                    }

                })

            } catch (e: Exception) {
                LogUtil.e("fhpp", "报了错" + e.toString())
            }

        }
    }

    private var qnToken: String = ""
    private fun initAnim() {

    }


    private fun initAdp() {
        // The adapter receives messageLists itself, so every later add must be followed by a
        // notify call for the view to match.
        adp = MessageAdapter(this, messageLists)
        recyclerview.adapter = adp
        recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    private fun initInput() {
        input_menu.init()
        // Album item with id 1: a single pick of an image or a video through Matisse, returned
        // under PICK_IMAGE.
        input_menu.registerExtendMenuItem(
            "相册",
            R.drawable.ease_chat_image_selector,
            1,
            object : EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {
                override fun onClick(itemId: Int, view: View?) {
                    when (itemId) {
                        1 -> {
                            Matisse.from(this@JiePanDetailAty)
                                .choose(MimeType.ofAll())// 选择 mime 的类型
                                .showSingleMediaType(true)
                                .countable(true)
                                .maxSelectable(1)
                                .spanCount(3)
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .theme(R.style.Matisse_Dracula)
                                .imageEngine(GlideEngine())
                                .forResult(PICK_IMAGE)
                        }
                    }
                }
            })

        // Photo item with id 2: starts CameraAty with type 2 and does not wait for a result.
        input_menu.registerExtendMenuItem(
            "拍照",
            R.drawable.ease_chat_takepic_normal,
            2,
            object : EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {
                override fun onClick(itemId: Int, view: View?) {
                    when (itemId) {
                        2 -> {
                            val intent = Intent(this@JiePanDetailAty,CameraAty::class.java)
                            intent.putExtra("type",2);
                            startActivity(intent)
                        }
                    }
                }
            })
        // Registered with id 2 like the photo item; its listener reacts only when the id passed in
        // is 2, and starts CameraAty with type 1.
        input_menu.registerExtendMenuItem(
            "视频",
            R.mipmap.ic_shexiang,
            2,
            object : EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {
                override fun onClick(itemId: Int, view: View?) {
                    when (itemId) {
                        2 -> {

                            val intent = Intent(this@JiePanDetailAty,CameraAty::class.java)
                            intent.putExtra("type",1);
                            startActivity(intent)
                        }
                    }
                }
            })

        input_menu.setChatInputMenuListener(InputMenuListener(this))
    }

    /**
     * Single source of the list's contents; its positions are also the keys of playingLists.
     */
    internal val messageLists:ArrayList<CustomMessage> = ArrayList<CustomMessage>()
    lateinit var player: Player

    override fun onDestroy() {
        super.onDestroy()

        // The player is stopped and both registrations are undone before the activity goes away.
        player.stop();
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused whenever the screen leaves the foreground.
        player.pause()
    }

    private var toChatUsername = ""


    lateinit var adp: BaseMultiItemQuickAdapter<CustomMessage, BaseViewHolder>
    override fun initListener() {
        btExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        btShare.setOnClickListener(ShareClickListener(this))

    }


    /**
     * Request code passed by selectPicFromCamera and matched in onActivityResult.
     */
    private val REQUEST_CODE_CAMERA = 1

    /**
     * Does nothing but show a toast if there is no SD card. Otherwise it names the file after the
     * current user plus the current millisecond time, creates its folder, and asks the camera app
     * to write the full photo there through EXTRA_OUTPUT.
     */
    protected fun selectPicFromCamera() {
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        cameraFile = File(
            PathUtil.getInstance().getImagePath(),
            EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg"
        );
        cameraFile.parentFile.mkdirs()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(cameraFile)
            ),
            REQUEST_CODE_CAMERA
        );
    }

    /**
     * Set only by selectPicFromCamera, so the REQUEST_CODE_CAMERA branch depends on that call
     * having happened first.
     */
    private lateinit var cameraFile: File
    private val PICK_VIDEO = 100
    private val PICK_IMAGE = 111
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // exists() gates only the log line; the path is sent either way.
                if (cameraFile.exists()) {
                    LogUtil.logi("发送")
                }
                sendImageMessage(cameraFile.absolutePath)
            } else if (requestCode == PICK_VIDEO) {
                // Only the first selected path is used.
                val obtainPathResult = Matisse.obtainPathResult(data)
                LogUtil.log(obtainPathResult.get(0));
                val file: File = File(obtainPathResult.get(0))
                val media = MediaMetadataRetriever()
                media.setDataSource(file.path)
                // The first frame becomes the thumbnail file, and the duration metadata, a
                // millisecond string, is parsed with toInt.
                val frameAtTime = media.frameAtTime // 获得视频第一帧的Bitmap对象
                val mImgFile = MyUtils.createImageFile(frameAtTime)
                LogUtil.logi("选择的图片路径" + mImgFile.path)
                sendVideo(obtainPathResult.get(0), mImgFile.path, media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toInt())
            } else if (requestCode == PICK_IMAGE) {
                var obtainPathResult = Matisse.obtainPathResult(data);
                // MediaFile decides the kind from the path; a path that is neither video nor image
                // sends nothing.
                if (MediaFile.isVideoFileType(obtainPathResult.get(0))) {
                    val file: File = File(obtainPathResult.get(0))
                    val media = MediaMetadataRetriever()
                    media.setDataSource(file.path)
                    val frameAtTime = media.frameAtTime // 获得视频第一帧的Bitmap对象
                    val mImgFile = MyUtils.createImageFile(frameAtTime)
                    LogUtil.logi("选择的图片路径" + mImgFile.path)
                    sendVideo(obtainPathResult.get(0), mImgFile.path, media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toInt())
                } else if (MediaFile.isIMG(obtainPathResult.get(0))) {
                    sendImageMessage(obtainPathResult.get(0))
                }
            }
        }
    }

    lateinit var msgListener: EMMessageListener
    /**
     * The Html source must be a decimal resource id, because parseInt throws NumberFormatException
     * otherwise. Bounds are set to the intrinsic size so Html draws the drawable at its natural
     * size.
     */
    var imgGetterFromProject = object : Html.ImageGetter {
        override fun getDrawable(source: String?): Drawable? {
            val rId = Integer.parseInt(source)
            val drawable = resources.getDrawable(rId) ?: throw NullPointerException()
            drawable!!.setBounds(
                0,
                0,
                drawable!!.getIntrinsicWidth(),
                drawable.getIntrinsicHeight()
            )
            return drawable
        }
    }
    private var conversation: EMConversation? = null
    private val hisDatas: ArrayList<CustomMessage> = ArrayList()
    /**
     * Scratch copy used only during a pull-down refresh.
     */
    private val lastMessage: ArrayList<EMMessage> = ArrayList()
    /**
     * 发送文字消息
     */
    fun sendTextMessage( text: String) {
        // The item is added and shown before the send starts on a new thread, so it shows in the
        // list even if sending later fails.
        val message = EMMessage.createTxtSendMessage(text, toChatUsername)
        message.setAttribute("userIcon", userInfo.getAvatar())
        message.setAttribute("userName", userInfo.getUser_nickname())

        message.chatType = EMMessage.ChatType.ChatRoom

        val m = CustomMessage()
        m.setMessage(message);
        m.setType(11)
        messageLists.add(m)
        adp?.notifyDataSetChanged()
        recyclerview.scrollToPosition(messageLists.size - 1)
        Thread(Runnable { EMClient.getInstance().chatManager().sendMessage(message) }).start()
    }

    /**
     * 发送图片消息
     */
    protected fun sendImageMessage( imagePath: String) {
        // false asks the SDK for a compressed image instead of the original file.
        val message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername)
        message.setChatType(EMMessage.ChatType.ChatRoom)
        message.setAttribute("userIcon", userInfo.getAvatar())
        message.setAttribute("userName", userInfo.getUser_nickname())
        LogUtil.logi("消息发出" + toChatUsername + "-----" + imagePath)
        // Unlike the other senders, this call runs on the caller's thread and completes before the
        // item is added.
        EMClient.getInstance().chatManager().sendMessage(message)
        val m = CustomMessage()
        m.setMessage(message);
        m.setType(21)
        messageLists.add(m)
        adp?.notifyDataSetChanged()
        recyclerview.scrollToPosition(messageLists.size - 1)
    }

    /**
     * 发送语音消息
     */
    fun sendVoice(filePath: String, length: Int) {
        val message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername)
        message.setAttribute("userIcon", userInfo.getAvatar())
        message.setAttribute("userName", userInfo.getUser_nickname())
        // sendMessage marks the message as ChatRoom and sends it on a new thread; the attributes
        // set just above are set again there.
        sendMessage(message)
        val m = CustomMessage()
        m.setMessage(message);
        m.setType(31)
        // The key is the position the voice item is about to take.
        playingLists.put(messageLists.size, false)
        messageLists.add(m)
        adp?.notifyDataSetChanged()
        recyclerview.scrollToPosition(messageLists.size - 1)
    }

    protected fun sendVideo(path:String ,thumb:String,length:Int){
        val message = EMMessage.createVideoSendMessage(path, thumb, length, toChatUsername)
        message.setAttribute("userIcon", userInfo.getAvatar())
        message.setAttribute("userName", userInfo.getUser_nickname())
        // The item is added and the adapter notified, but the list is not scrolled to it.
        sendMessage(message)
        val m = CustomMessage()
        m.setMessage(message);
        m.setType(41)

        messageLists.add(m)
        adp?.notifyDataSetChanged()

    }
    /**
     * Common send path for voice and video: it sets the chat-room type and the user attributes,
     * then sends on a separate thread.
     */
    internal fun sendMessage(message: EMMessage) {
        message.chatType = EMMessage.ChatType.ChatRoom
        message.setAttribute("userIcon", userInfo.getAvatar())
        message.setAttribute("userName", userInfo.getUser_nickname())
        Thread(Runnable { EMClient.getInstance().chatManager().sendMessage(message) }).start()
    }


    private var roomId: String = ""
    var owner: String = ""
    internal val playingLists = HashMap<Int, Boolean>()
    /**
     * Created during activity construction with the no-argument constructor, so it runs
     * handleMessage on the main thread's looper; every message it receives refreshes and scrolls
     * to the bottom.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            LogUtil.logi("传戳来")
            adp.notifyDataSetChanged()
            recyclerview.scrollToPosition(messageLists.size - 1)
        }
    }

    /**
     * Receives TempBean posts on the posting thread. Type 110 sends a video from a path, with the
     * bitmap as its thumbnail and the length read from metadata; type 120 saves the bitmap and
     * sends it as an image.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    @Throws(IOException::class)
   public fun handEvent(tempBean: TempBean) {
        if (tempBean.type == 110) {
            // 视频消息
            val mImgFile = MyUtils.createImageFile(tempBean.bitmap)
            val file: File = File(tempBean.path)

            val media = MediaMetadataRetriever()
            media.setDataSource(file.path)

            sendVideo(tempBean.path,mImgFile.path,media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toInt())
        }else  if(tempBean.type == 120){
            val mImgFile = MyUtils.createImageFile(tempBean.bitmap)
            sendImageMessage(mImgFile.path)
        }
    }



}
