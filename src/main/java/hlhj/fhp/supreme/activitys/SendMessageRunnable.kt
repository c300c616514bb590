/*
 * Sends its single EMMessage through the EMClient chat manager, on whatever thread runs it.
 */
package hlhj.fhp.supreme.activitys

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

internal class SendMessageRunnable(private val message: EMMessage) : Runnable {
    override fun run() {
        EMClient.getInstance().chatManager().sendMessage(message)
    }
}
