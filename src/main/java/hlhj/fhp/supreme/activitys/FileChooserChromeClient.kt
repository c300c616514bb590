/*
 * Lets web pages in ArticleEditAty's WebView upload files by storing the page's upload callback on
 * that activity and launching a system picker with startActivityForResult. The openFileChooser
 * overloads keep a single-Uri callback in mUploadMessage under FILECHOOSER_RESULTCODE.
 * onShowFileChooser keeps an array callback in uploadMessage under REQUEST_SELECT_FILE. The
 * picker's result returns to the activity under the request code used here, where the stored
 * callback can be reached.
 */
package hlhj.fhp.supreme.activitys

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class FileChooserChromeClient(private val activity: ArticleEditAty) : WebChromeClient() {

    /**
     * Adds nothing to the base behaviour; progress is only passed to the superclass.
     */
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }
    fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        activity.mUploadMessage = uploadMsg
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        activity.startActivityForResult(
            Intent.createChooser(i, "File Chooser"),
            activity.FILECHOOSER_RESULTCODE
        )
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        activity.mUploadMessage = uploadMsg
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        activity.startActivityForResult(
            Intent.createChooser(i, "File Browser"),
            activity.FILECHOOSER_RESULTCODE
        )
    }

    /**
     * acceptType and capture are both ignored, so this overload always offers images only.
     */
    override fun openFileChooser(
        uploadMsg: ValueCallback<Uri>,
        acceptType: String,
        capture: String
    ) {
        activity.mUploadMessage = uploadMsg
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        activity.startActivityForResult(
            Intent.createChooser(i, "File Chooser"),
            activity.FILECHOOSER_RESULTCODE
        )

    }

    // For Android 5.0 and above
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        // A callback left over from an earlier request is answered with null, which cancels it,
        // before the new one replaces it.
        if (activity.uploadMessage != null) {
            activity.uploadMessage?.onReceiveValue(null)
            activity.uploadMessage = null
        }
        activity.uploadMessage = filePathCallback
       // Picks from the shared image store and ignores fileChooserParams, so accept types and
       // multiple selection from the page have no effect.
       val i = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        activity.startActivityForResult(i, activity.REQUEST_SELECT_FILE)
        // Returning true tells the WebView that this client handles the request and will invoke
        // filePathCallback.
        return true
    }
}
