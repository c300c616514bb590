/*
 * Binds chat messages from JiePanDetailAty into rows chosen by each item's view type: 1 to 4 are
 * received text, image, voice and video, and 11, 21, 31 and 41 the same kinds sent by this user.
 * Rows read shared state from the activity: owner decides btGive on received text, image and voice
 * rows, playingLists maps row positions to a playing flag that voice rows read, and player is the
 * audio player they share. A received video missing on disk is fetched by one request per file
 * path at a time, with progress routed to whichever row currently shows that path. Own unsent
 * videos are handed to activity.sendMessage during bind.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVideoMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.Player
import hlhj.fhp.supreme.javabean.CustomMessage
import hlhj.fhp.supreme.javabean.UserInfoBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.MyUtils
import hlhj.fhp.supreme.utils.SPHelper

import java.io.File

/*
* 截盘详情适配器*/
class MessageAdapter(
        val activity: JiePanDetailAty,
        data: List<CustomMessage>) : BaseMultiItemQuickAdapter<CustomMessage, BaseViewHolder>(data) {
    // Received videos being downloaded, by file path, and the row that shows each now.
    private val downloading = HashMap<String, BaseViewHolder>()
    /**
     * Pairs each view type with its layout. Own-message types are the received type times ten plus
     * one, e.g. received images are 2 and own images 21; no layout is registered here for 0, the
     * type the first branch below handles.
     */
    init {
        addItemType(1, R.layout.chat_text_item)
        addItemType(2, R.layout.chat_img_item)
        addItemType(3, R.layout.chat_voice_item)
        addItemType(4, R.layout.chat_video_item)
        addItemType(11, R.layout.chat_text_item_self)
        addItemType(21, R.layout.chat_img_item_self)
        addItemType(31, R.layout.chat_voice_item_self)
        addItemType(41, R.layout.chat_video_item_self)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun convert(helper: BaseViewHolder?, item: CustomMessage?) {
        // A null holder binds nothing, while a null item throws at the first item!! in every
        // branch except 0.
        if (helper == null) return
        when (helper.getItemViewType()) {
            // Type 0 only logs; the row's views are left as they were.
            0 -> {
                LogUtil.logi("进来设置了0")
            }
            1 -> {
                LogUtil.logi("进来设置了1")
                // The cast requires a text body; a message with any other body type throws
                // ClassCastException here.
                var textMessageBody = item!!.message.body as EMTextMessageBody
                var textView = helper.getView<TextView>(R.id.itemContent)
                textView.text = textMessageBody.message
                // Received rows take icon and name from the message's userIcon and userName
                // attributes.
                Glide.with(mContext).load(item.message.getStringAttribute("userIcon")).dontAnimate().into(helper.getView<ImageView>(R.id.itemIcon))
                // 设置用户名
                helper.setText(R.id.itemName, item.message.getStringAttribute("userName"))
                // Position 0 always shows its time; later rows show it only when MyUtils.secLeft
                // of the previous message's time and the current clock exceeds the threshold,
                // otherwise the label is cleared.
                if (helper.adapterPosition == 0) {
                    helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.msgTime))
                } else {
                    // Position 0 takes the other branch, so the index adapterPosition - 1 is never
                    // -1 here.
                    val differ = MyUtils.secLeft(data[helper.adapterPosition - 1].message.getMsgTime(), System.currentTimeMillis())
                    // This block uses 300; the btGive check below reads the label it leaves,
                    // before the block after it rewrites the label with 3000.
                    if (differ > 300) {
                        helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.msgTime))
                    } else {
                        helper.setText(R.id.itemTime, "")

                    }
                }
                //解析表情
                var tmpStr = textView.text.toString()
                // Each emoji code found in the text is replaced everywhere by an img tag whose src
                // is the icon at the same index in EaseDefaultEmojiconDatas.icons, so both lists
                // must stay index-aligned; e.g. a code found at index 5 becomes the icon at index
                // 5.
                for (i in 0..EaseDefaultEmojiconDatas.emojis.size - 1) {
                    if (tmpStr.contains(EaseDefaultEmojiconDatas.emojis[i])) {
                        val emojiText = EaseDefaultEmojiconDatas.emojis[i]
                        val emji = "<img src=\"" + EaseDefaultEmojiconDatas.icons[i] + "\"/>"
                        tmpStr = tmpStr.replace(emojiText, emji)
                        LogUtil.logi("处理表情后$tmpStr")
                    }
                }
                // Html.fromHtml hands each img src to activity.imgGetterFromProject to get its
                // drawable, so emojis render only as well as that getter resolves the icon values.
                textView.setText(Html.fromHtml(tmpStr, activity.imgGetterFromProject, null))

                // 发送者是owner且未显示时间时才显示btGive
                if (item.message.from == activity.owner) {
                    // An owner's message whose time label is showing leaves btGive as the layout
                    // or a recycled row left it.
                    if (helper.getView<TextView>(R.id.itemTime).text.isEmpty()) {
                        helper.setVisible(R.id.btGive, true)
                    }
                } else {
                    helper.setVisible(R.id.btGive, false)
                }
                var btGive = helper.getView<TextView>(R.id.btGive)
                // Rewrites the time label with the 3000 threshold after btGive has been decided;
                // this is the label the row finally shows.
                if (helper.adapterPosition == 0) {
                    helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.msgTime))
                } else {
                    val differ = MyUtils.secLeft(data[helper.adapterPosition - 1].message.getMsgTime(), System.currentTimeMillis())
                    if (differ > 3000) {
                        helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.msgTime))
                    } else {
                        helper.setText(R.id.itemTime, "")
                    }
                }
                // The listener is rebuilt on each bind, so a recycled button always carries this
                // row's item.
                btGive.setOnClickListener(DashangClickListener(this, item))
            }
            2 -> {
                LogUtil.logi("进来设置了2")
                // Requires an image body; the row shows its thumbnail URL, and the preview
                // listener receives the whole body.
                var imageMessageBody = item!!.message.body as EMImageMessageBody
                Glide.with(mContext).load(item.message.getStringAttribute("userIcon")).dontAnimate().into(helper.getView<ImageView>(R.id.itemIcon))
                // 设置用户名
                helper.setText(R.id.itemName, item.message.getStringAttribute("userName"))
                var imageView = helper.getView<ImageView>(R.id.itemImg)
                imageView.setOnClickListener(ImagePreviewClickListener(this, imageMessageBody))
                // thumbnail(0.2f) first shows a load at one fifth size; DiskCacheStrategy.ALL
                // caches both the source and the resized image.
                Glide.with(mContext).load(imageMessageBody.getThumbnailUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.2f).into(imageView)
                if (helper.adapterPosition == 0) {
                    helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.getMsgTime()))
                } else {
                    val differ = MyUtils.secLeft(data[helper.adapterPosition - 1].message.getMsgTime(), System.currentTimeMillis())
                    if (differ > 3000) {
                        helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.getMsgTime()))
                    } else {
                        helper.setText(R.id.itemTime, "")
                    }
                }
                // Unlike text rows, image rows show btGive for every owner message, whatever the
                // time label.
                if (item.message.from == activity.owner) {
                    helper.setVisible(R.id.btGive, true)
                } else {
                    helper.setVisible(R.id.btGive, false)
                }
                helper.getView<TextView>(R.id.btGive).setOnClickListener(DashangClickListener(this, item))
            }
            3 -> {
                LogUtil.logi("进来设置了3")
                Glide.with(mContext).load(item!!.message.getStringAttribute("userIcon")).dontAnimate().into(helper.getView<ImageView>(R.id.itemIcon))
                // 设置用户名
                helper.setText(R.id.itemName, item.message.getStringAttribute("userName"))
                if (helper.adapterPosition == 0) {
                    helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.getMsgTime()))
                } else {
                    val differ = MyUtils.secLeft(data[helper.adapterPosition - 1].message.getMsgTime(), System.currentTimeMillis())
                    if (differ > 3000) {
                        helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.getMsgTime()))
                    } else {
                        helper.setText(R.id.itemTime, "")
                    }
                }
                var relativeLayout = helper.getView<RelativeLayout>(R.id.itemVoice)
                var imageView = helper.getView<ImageView>(R.id.itemImg)
                // playingLists.get returns null for a position without an entry, and the !! then
                // throws, so the activity must hold an entry for every voice row's position.
                var isCurrentPlayed = activity.playingLists.get(helper.adapterPosition)
                // A row bound while its flag is true starts playback again from bind, for example
                // when scrolled back into view or rebound after a notify.
                if (isCurrentPlayed!!) {
                    // Four frames at 200 ms each, repeated, give an 800 ms icon cycle.
                    var animationDrawable = AnimationDrawable()
                    animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice), 200)
                    animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice1), 200)
                    animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice2), 200)
                    animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice3), 200)
                    animationDrawable.setOneShot(false)
                    imageView.setBackground(animationDrawable)
                    var voiceMessageBody = item.message.body as EMVoiceMessageBody
                    // There is one shared player, so a clip in progress is paused before the new
                    // URL starts.
                    if (activity.player.isPlaying()) {
                        activity.player.pause()
                    }
                    // Only the text before the first comma of the remote URL is played; a URL
                    // without commas is used whole.
                    activity.player.playUrl(voiceMessageBody.getRemoteUrl().toString().split(",")[0])
                    var overListener = object : Player.PlayOver {
                        override fun over() {
                            animationDrawable.stop()
                            imageView.setBackground(activity.getResources().getDrawable(R.mipmap.ic_voice))
                            // When the clip ends every flag is cleared, which lets the next tap
                            // through the guard in the click listener.
                            for (key in activity.playingLists.keys) activity.playingLists[key] = false
                        }
                    }
                    activity.player.setOverListener(overListener)
                    animationDrawable.start()
                } else {
                    imageView.setBackground(activity.getResources().getDrawable(R.mipmap.ic_voice))
                }

                if (item.message.from == activity.owner) {
                    if (helper != null) {
                        helper.setVisible(R.id.btGive, true)
                    }
                } else {
                    if (helper != null) {
                        helper.setVisible(R.id.btGive, false)
                    }
                }
                helper.getView<TextView>(R.id.btGive).setOnClickListener(DashangClickListener(this, item))

                // Taps are accepted only while no flag in playingLists is true; otherwise a toast
                // asks the user to wait.
                relativeLayout.setOnClickListener {
                    if (!activity.playingLists.containsValue(true)) {
                        var animationDrawable = AnimationDrawable()
                        animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice), 200)
                        animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice1), 200)
                        animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice2), 200)
                        animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice3), 200)
                        animationDrawable.setOneShot(false)
                        imageView.setBackground(animationDrawable)
                        var voiceMessageBody = item.message.body as EMVoiceMessageBody
                        if (activity.player.isPlaying()) {
                            activity.player.pause()
                        }
                        activity.player.playUrl(voiceMessageBody.getRemoteUrl().toString().split(",")[0])
                        var overListener = object : Player.PlayOver {
                            override fun over() {
                                animationDrawable.stop()
                                imageView.setBackground(activity.getResources().getDrawable(R.mipmap.ic_voice))
                                // The clip is over, so no voice is playing any more.
                                for (key in activity.playingLists.keys) activity.playingLists[key] = false
                            }
                        }
                        activity.player.setOverListener(overListener)
                        animationDrawable.start()
                        // The guard means every flag is false here, so each pass sets the tapped
                        // row's position to true; helper.adapterPosition is read at tap time, not
                        // bind time, and an empty map marks nothing.
                        for (mutableEntry in activity.playingLists) {
                            if (!mutableEntry.value) {
                                activity.playingLists[helper.adapterPosition] = true
                                continue
                            } else {
                                activity.playingLists[mutableEntry.key] = false
                            }
                        }
                    } else {
                        Toast.makeText(activity, "已经有语音在播放，请稍后点击", Toast.LENGTH_LONG).show()
                    }
                    LogUtil.logi("点击了语音${activity.playingLists}")
                }
            }
            4 -> {
                Glide.with(mContext).load(item!!.message.getStringAttribute("userIcon")).dontAnimate().into(helper.getView<ImageView>(R.id.itemIcon))
                // 设置用户名
                helper.setText(R.id.itemName, item.message.getStringAttribute("userName"))

                var itemVideo = helper.getView<ImageView>(R.id.itemImg)
                var videoBody = item.message.body as EMVideoMessageBody
                var videoUrl = videoBody.getRemoteUrl()
                LogUtil.logi(videoUrl.toString())
                // The thumbnail is loaded from Urls.HX_URL plus the last path segment of the
                // body's thumbnail URL; e.g. a URL ending in /abc/t1 loads HX_URL followed by t1.
                var split = videoBody.getThumbnailUrl().split("/")
                Glide.with(mContext).load(Urls.HX_URL + split[split.size - 1]).asBitmap().into(CutBitmapTarget(this, itemVideo));
                //控件title
                var bg = helper.getView<TextView>(R.id.bg)
                //进度
                var tvProgress = helper.getView<TextView>(R.id.tvProgress)
                //播放暂停按钮
                var btPlay = helper.getView<ImageView>(R.id.btPlay)
                // Only the name part of getFileName is kept; if getFileName is null, vpath ends
                // with the text null.
                var videoName = videoBody.getFileName()?.let { File(it).name }
                // Downloads go to this fixed directory; vpath is the key for both the downloading
                // map and the row's tag.
                var videoPath = "/storage/emulated/0/download/"
                var vpath = videoPath + videoName
                // Switches the row to its downloaded state: overlay and progress hidden, play
                // button shown and wired to the local file.
                var showVideoFile = {
                    bg.setVisibility(View.GONE)
                    tvProgress.setVisibility(View.GONE)
                    btPlay.setVisibility(View.VISIBLE)
                    btPlay.setOnClickListener(LocalVideoClickListener(this, videoBody, split, itemVideo))
                }

                // The download reports to the row that shows this video when it reports, which
                // may not be the row that started it.
                var progressCallBack = object : com.lzy.okgo.callback.FileCallback(videoPath, videoName) {
                    // On success the entry is removed, and the row is rebound only if it still
                    // shows this path and has a position (adapterPosition is -1 once detached);
                    // that rebind finds the file and calls showVideoFile.
                    override fun onSuccess(p0: Response<File>?) {
                        val row = downloading.remove(vpath)
                        if (row != null && row.itemView.tag == vpath && row.adapterPosition >= 0) notifyItemChanged(row.adapterPosition)
                    }

                    // A failed download only drops the entry, so the next bind of this video
                    // decides again from whether the file exists.
                    override fun onError(p0: Response<File>?) {
                        downloading.remove(vpath)
                    }

                    // Progress is drawn on the row currently registered for this path, and skipped
                    // when that row has since been recycled to another video, which its different
                    // tag shows.
                    override fun downloadProgress(progress: Progress) {
                        val row = downloading[vpath]
                        if (row == null || row.itemView.tag != vpath) return
                        row.getView<TextView>(R.id.bg).setVisibility(View.VISIBLE)
                        row.getView<TextView>(R.id.tvProgress).setVisibility(View.VISIBLE)
                        // fraction runs from 0 to 1 and is truncated, e.g. 0.437 shows 43%.
                        row.setText(R.id.tvProgress, (progress.fraction * 100).toInt().toString() + "%")
                    }
                }
                var videoFile = File(vpath)
                // The tag is set before any request starts so the callbacks can tell whether this
                // holder still shows vpath.
                helper.itemView.tag = vpath
                // The file exists as soon as its download starts, so a running download is
                // checked first; a row bound again meanwhile takes over its reports.
                if (downloading.containsKey(vpath) || !videoFile.exists()) {
                    btPlay.setVisibility(View.GONE)
                    // put returns the previous row, so only the first bind of a path starts a
                    // request; later binds just take over the reports, and the callback built on
                    // those binds is never executed.
                    if (downloading.put(vpath, helper) == null) OkGo.get<File>(videoBody.getRemoteUrl()).execute(progressCallBack)
                } else {
                    showVideoFile()
                }

                if (helper.adapterPosition == 0) {
                    helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.getMsgTime()))
                } else {
                    val differ = MyUtils.secLeft(data[helper.adapterPosition - 1].message.getMsgTime(), System.currentTimeMillis())
                    if (differ > 3000) {
                        helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.getMsgTime()))
                    } else {
                        helper.setText(R.id.itemTime, "")

                    }
                }
            }
            11 -> {
                // The stored user must be a UserInfoBean.DataBean; any other value, or null, makes
                // this cast throw, even though this row takes icon and name from the message's
                // attributes.
                var user = SPHelper.getUser(mContext) as UserInfoBean.DataBean
                LogUtil.logi("自己文字消息")
                val textMessageBody = item!!.message.body as EMTextMessageBody
                Glide.with(mContext).load(item.message.getStringAttribute("userIcon")).dontAnimate().into(helper.getView<ImageView>(R.id.itemIcon))
                // 设置用户名
                helper.setText(R.id.itemName, item.message.getStringAttribute("userName"))
                val textView = helper.getView<TextView>(R.id.itemContent)
                textView.setText(textMessageBody.getMessage())
                // Own rows never set btGive, and their time labels use only the 3000 threshold.
                if (helper.adapterPosition == 0) {
                    helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.getMsgTime()))
                } else {
                    val differ = MyUtils.secLeft(data[helper.adapterPosition - 1].message.getMsgTime(), System.currentTimeMillis())
                    if (differ > 3000) {
                        helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.getMsgTime()))
                    } else {
                        helper.setText(R.id.itemTime, "")

                    }
                }
                //解析表情
                var tmpStr = textView.text.toString()
                // Same emoji-to-img replacement as received text rows, rendered through the same
                // image getter.
                for (i in 0..EaseDefaultEmojiconDatas.emojis.size - 1) {
                    if (tmpStr.contains(EaseDefaultEmojiconDatas.emojis[i])) {
                        val emojiText = EaseDefaultEmojiconDatas.emojis[i]
                        val emji = "<img src=\"" + EaseDefaultEmojiconDatas.icons[i] + "\"/>"
                        tmpStr = tmpStr.replace(emojiText, emji)
                        LogUtil.logi("处理表情后$tmpStr")
                    }
                }
                textView.setText(Html.fromHtml(tmpStr, activity.imgGetterFromProject, null))


            }
            21 -> {
                // Own image, voice and video rows take avatar and nickname from the locally stored
                // user instead of message attributes.
                var user = SPHelper.getUser(mContext) as UserInfoBean.DataBean
                Glide.with(mContext).load(user.avatar).dontAnimate().into(helper.getView<ImageView>(R.id.itemIcon))
                // 设置用户名
                helper.setText(R.id.itemName, user.user_nickname)


                var chatMsg = item!!.message.body as EMImageMessageBody
                LogUtil.log("自己图片信息" + chatMsg)
                // Own images load from the sent body's local file path, with a 30% size thumbnail
                // shown first.
                Glide.with(mContext).load(chatMsg.localUrl).thumbnail(0.3f).into(helper.getView<ImageView>(R.id.itemImg))
                //item图片
                val imgage = helper.getView<ImageView>(R.id.itemImg)
                if (helper.adapterPosition == 0) {
                    helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.getMsgTime()))
                } else {
                    val differ = MyUtils.secLeft(data[helper.adapterPosition - 1].message.getMsgTime(), System.currentTimeMillis())
                    if (differ > 3000) {
                        helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item.message.getMsgTime()))
                    } else {
                        helper.setText(R.id.itemTime, "")

                    }
                }
                //点击设置图片
                imgage.setOnClickListener(LocalImagePreviewClickListener(this, chatMsg))
            }
            31 -> {
                var user = SPHelper.getUser(mContext) as UserInfoBean.DataBean
                Glide.with(mContext).load(user.avatar).dontAnimate().into(helper.getView<ImageView>(R.id.itemIcon))
                // 设置用户名
                helper.setText(R.id.itemName, user.user_nickname)
                LogUtil.logi("进来设置了3")

                var relativeLayout = helper.getView<RelativeLayout>(R.id.itemVoice)
                var imageView = helper.getView<ImageView>(R.id.itemImg)
                // Same rule as type 3: a position missing from playingLists throws here.
                var isCurrentPlayed = activity.playingLists.get(helper.adapterPosition)
                if (isCurrentPlayed!!) {
                    var animationDrawable = AnimationDrawable()
                    animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice), 200)
                    animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice1), 200)
                    animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice2), 200)
                    animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice3), 200)
                    animationDrawable.setOneShot(false)
                    imageView.setBackground(animationDrawable)
                    var voiceMessageBody = item!!.message.body as EMVoiceMessageBody
                    if (activity.player.isPlaying()) {
                        activity.player.pause()
                    }
                    // Bind-time playback uses the first comma part of the remote URL, while a tap
                    // below plays the local file.
                    activity.player.playUrl(voiceMessageBody.getRemoteUrl().toString().split(",")[0])
                    // Unlike type 3, ending a clip here resets the icon but leaves playingLists
                    // unchanged.
                    var overListener = object : Player.PlayOver {
                        override fun over() {
                            animationDrawable.stop()
                            imageView.setBackground(activity.getResources().getDrawable(R.mipmap.ic_voice))
                        }
                    }
                    activity.player.setOverListener(overListener)
                    animationDrawable.start()
                    LogUtil.logi("播放的链接" + voiceMessageBody.getRemoteUrl().toString().split(",")[0])
                } else {
                    imageView.setBackground(activity.getResources().getDrawable(R.mipmap.ic_voice))
                }
                // Taps are gated by playingLists like received voice rows, but a tap here sets no
                // flag, so it never blocks other rows.
                relativeLayout.setOnClickListener {
                    if (!activity.playingLists.containsValue(true)) {
                        var animationDrawable = AnimationDrawable()
                        animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice), 200)
                        animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice1), 200)
                        animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice2), 200)
                        animationDrawable.addFrame(activity.getResources().getDrawable(R.mipmap.ic_voice3), 200)
                        animationDrawable.setOneShot(false)
                        imageView.setBackground(animationDrawable)
                        var voiceMessageBody = item!!.message.body as EMVoiceMessageBody
                        if (activity.player.isPlaying()) {
                            activity.player.pause()
                        }
                        activity.player.playUrl(voiceMessageBody.getLocalUrl())
                        var overListener = object : Player.PlayOver {
                            override fun over() {
                                animationDrawable.stop()
                                imageView.setBackground(activity.getResources().getDrawable(R.mipmap.ic_voice))
                            }
                        }
                        activity.player.setOverListener(overListener)
                        animationDrawable.start()
                    } else {
                        Toast.makeText(activity, "已经有语音在播放，请稍后点击", Toast.LENGTH_LONG).show()
                    }
                    LogUtil.logi("点击了语音")
                }
                if (helper.adapterPosition == 0) {
                    helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item!!.message.getMsgTime()))
                } else {
                    val differ = MyUtils.secLeft(data[helper.adapterPosition - 1].message.getMsgTime(), System.currentTimeMillis())
                    if (differ > 3000) {
                        helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item!!.message.getMsgTime()))
                    } else {
                        helper.setText(R.id.itemTime, "")

                    }
                }
            }
            41 -> {
                var user = SPHelper.getUser(mContext) as UserInfoBean.DataBean
                Glide.with(mContext).load(user.avatar).dontAnimate().into(helper.getView<ImageView>(R.id.itemIcon))
                // 设置用户名
                helper.setText(R.id.itemName, user.user_nickname)
                if (helper.adapterPosition == 0) {
                    helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item!!.message.getMsgTime()))
                } else {
                    val differ = MyUtils.secLeft(data[helper.adapterPosition - 1].message.getMsgTime(), System.currentTimeMillis())
                    if (differ > 3000) {
                        helper.setText(R.id.itemTime, MyUtils.timeStampToStr(item!!.message.getMsgTime()))
                    } else {
                        helper.setText(R.id.itemTime, "")
                    }
                }
                LogUtil.logi("进入发送视频消息回调")
                // Requires a video body. The thumbnail shown is cut from the body's toString text:
                // the part after "thumbnailUrl: " up to the next comma, e.g. "thumbnailUrl:
                // /x/t.jpg, ..." yields /x/t.jpg; text without that marker makes the [1] index
                // throw.
                var videoBody = item!!.message.body as EMVideoMessageBody
                // 缩略图地址取自消息体的toString()
                var imgStr = videoBody.toString().split("thumbnailUrl: ")[1].split(",")[0]
                // The thumbnail URL's path segments are passed on to the send callback and the
                // preview listener.
                var split = videoBody.getThumbnailUrl().split("/")
                //item图片
                val itemImg = helper.getView<ImageView>(R.id.itemImg)
                //控件title
                val bg = helper.getView<TextView>(R.id.bg)
                //进度
                val tvProgress = helper.getView<TextView>(R.id.tvProgress)
                //播放暂停按钮
                val btPlay = helper.getView<ImageView>(R.id.btPlay)
                Glide.with(mContext).load(imgStr).asBitmap().into(SelfCutBitmapTarget(this, itemImg))

                LogUtil.logi("词条消息是否发送过" + item.message.isDelivered())
                // An unsent video is sent from bind: the status callback, holding this row's
                // views, is attached before the send so it receives its updates, and delivered is
                // then set so later binds of the same message skip sending.
                if (!item.message.isDelivered()) {
                    LogUtil.logi("设置监听")
                    //设置消息发送状态监听器，用于添加异步执行状态的回调
                    item.message.setMessageStatusCallback(VideoSendCallback(this, bg, tvProgress, btPlay, split, videoBody, itemImg));
                    LogUtil.logi("适配器理发")
                    activity.sendMessage(item.message)
                    item.message.setDelivered(true)

                } else {
                    LogUtil.logi("跳过设置监听")
                    // A delivered video shows the play state directly, with the preview wired to
                    // this body and the thumbnail path segments.
                    bg.setVisibility(View.GONE)
                    tvProgress.setVisibility(View.GONE)
                    btPlay.setVisibility(View.VISIBLE)
                    btPlay.setOnClickListener(VideoPreviewClickListener(this, split, videoBody, itemImg))

                }


            }
        }
    }

}
