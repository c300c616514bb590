/*
 * Downloads an APK into a folder on external storage while showing its progress, then opens the
 * system installer on the file. The URL given to the constructor is used as it stands when it
 * contains "http". Otherwise it is appended to Urls.baseUrl. Each branch registers the same kind
 * of FileCallback. During the transfer that callback updates a progress bar and a percentage
 * label. On success it fires an ACTION_VIEW intent for the downloaded file, and on failure it
 * shows a toast. Both outcomes dismiss the dialog, which the user cannot cancel.
 */
package hlhj.fhp.supreme.customview

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.FileProvider
import android.widget.ProgressBar
import android.widget.TextView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.ToastUtils
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.network.Urls
import java.io.File

class DownloadDialog(context: Context, private val downLoadUrl: String, private val activity: Activity) :
        Dialog(context, R.style.CustomDialog) {


    /**
     * Prepares the folder and a fresh empty file before the request starts. downloadDir and
     * apkFile are property initializers, so they are already set at construction even though they
     * are declared below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.download_dialog)
        // mkdir creates only the last folder level, which is enough here because the parent is the
        // external storage root.
        if (!downloadDir.exists()) {
            downloadDir.mkdir()
        }
        if (apkFile.exists()) {
            apkFile.delete()
        }
        apkFile.createNewFile()
        // With cancel disabled, only the success and error callbacks close the dialog.
        setCancelable(false)

        // A relative path such as "/app/latest.apk" falls to the else branch and is requested as
        // Urls.baseUrl + "/app/latest.apk".
        if (downLoadUrl.contains("http")) {
            OkGo.get<File>(downLoadUrl)
                    .execute(object : FileCallback(downloadDir.toString(), "zs.apk") {
                        override fun onSuccess(response: Response<File>?) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                val uri = FileProvider.getUriForFile(context, "hlhj.fhp.supreme.fileprovider", response?.body())
                                intent.setDataAndType(uri, "application/vnd.android.package-archive")
                            } else {
                                intent.setDataAndType(Uri.fromFile(response?.body()), "application/vnd.android.package-archive")
                            }
                            activity.startActivity(intent)
                            dismiss()
                        }

                        // fraction runs from 0 to 1 and is scaled to a whole percent by
                        // truncation, so 0.456 shows as 45 on the bar and "45%" in the label.
                        override fun downloadProgress(progress: Progress?) {
                            LogUtil.log("$progress")
                            findViewById<ProgressBar>(R.id.downProgress).progress = (progress!!.fraction!! * 100).toInt()
                            findViewById<TextView>(R.id.downPercent).text = (progress.fraction!! * 100).toInt().toString() + "%"
                        }

                        override fun onError(response: Response<File>?) {
                            ToastUtils.toast(context, "下载失败")
                            dismiss()
                        }
                    })
        } else {
            OkGo.get<File>(Urls.baseUrl + downLoadUrl)
                    .execute(object : FileCallback(downloadDir.toString(), "zs.apk") {
                        override fun onSuccess(response: Response<File>?) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                val uri = FileProvider.getUriForFile(context, "hlhj.fhp.supreme.fileprovider", response?.body())
                                intent.setDataAndType(uri, "application/vnd.android.package-archive")
                            } else {
                                intent.setDataAndType(Uri.fromFile(response?.body()), "application/vnd.android.package-archive")
                            }
                            activity.startActivity(intent)
                            dismiss()
                        }

                        override fun downloadProgress(progress: Progress?) {
                            LogUtil.log("$progress")
                            findViewById<ProgressBar>(R.id.downProgress).progress = (progress!!.fraction!! * 100).toInt()
                            findViewById<TextView>(R.id.downPercent).text = (progress.fraction!! * 100).toInt().toString() + "%"
                        }

                        override fun onError(response: Response<File>?) {
                            ToastUtils.toast(context, "下载失败")
                            dismiss()
                        }
                    })
        }
    }

    /**
     * Folder under the external storage root that receives the download.
     */
    var downloadDir: File = File(Environment.getExternalStorageDirectory().toString() + "/zhishang")

    var apkFile: File = File(downloadDir, "zhishang.apk")
}
