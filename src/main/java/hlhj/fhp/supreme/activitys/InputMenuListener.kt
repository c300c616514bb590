/*
 * Connects the chat input menu to JiePanDetailAty. Press-to-speak touches go to the activity's
 * voice_recorder view, whose completion callback passes the file path and length to sendVoice, and
 * typed text goes to sendTextMessage.
 */
package hlhj.fhp.supreme.activitys

import android.view.MotionEvent
import android.view.View

import com.hyphenate.easeui.domain.EaseEmojicon
import com.hyphenate.easeui.widget.EaseChatInputMenu
import com.hyphenate.easeui.widget.EaseVoiceRecorderView

import hlhj.fhp.supreme.R

class InputMenuListener(val aty:JiePanDetailAty) : EaseChatInputMenu.ChatInputMenuListener {
    override fun onPressToSpeakBtnTouch(v: View?, event: MotionEvent?): Boolean {
        return aty.findViewById<EaseVoiceRecorderView>(R.id.voice_recorder)
                .onPressToSpeakBtnTouch(v, event, object : EaseVoiceRecorderView.EaseVoiceRecorderCallback {
                    override fun onVoiceRecordComplete(voiceFilePath: String, voiceTimeLength: Int) {
                        aty.sendVoice(voiceFilePath,voiceTimeLength)
                    }
                })
    }

    /**
     * 发送文本
     */
    override fun onSendMessage(content: String?) {
        // content is force-unwrapped, so a null from the menu throws here.
        aty.sendTextMessage(content!!)
    }

    /**
     * Big expressions are ignored.
     */
    override fun onBigExpressionClicked(emojicon: EaseEmojicon?) {

    }

}
