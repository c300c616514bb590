/*
 * Shows a dialog whose save button writes one of two bundled QR images to the DCIM folder and
 * registers it with the gallery. Opening the dialog asks for storage permission when writing is
 * not yet granted, and saving does not wait for the answer. The type passed in picks the image: 0
 * and 1 each have a branch, and any other value makes the button do nothing.
 */
package hlhj.fhp.supreme.customview

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.widget.TextView

import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.R

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class DownImgDialog(private val activity: Context,private val type:Int) : Dialog(activity,R.style.CustomDialog)
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.downimg_dialog)
        val PERMISSIONS = arrayOf (android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        //动态申请权限
        val permission = ContextCompat.checkSelfPermission(context,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            //没有写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
            ActivityCompat.requestPermissions(activity as Activity,PERMISSIONS,1)
        }
        findViewById<TextView>(R.id.btSave).setOnClickListener {
            when(type){
                0->{
                    var bitmap = BitmapFactory.decodeResource(context.resources,R.mipmap.kefu_weixin)
                    ToastUtils.toast(context,if (saveBitMap(bitmap,"二维码客服")) "保存成功,请使用微信扫描您相册中的二维码" else "保存失败")
                    dismiss()
                }
                1->{
                    var bitmap = BitmapFactory.decodeResource(context.resources,R.mipmap.ic_qr)
                    ToastUtils.toast(context,if (saveBitMap(bitmap,"二维码下载")) "保存成功,请使用微信扫描您相册中的二维码" else "保存失败")
                    dismiss()
                }
            }
        }
    }
    /**
     * 保存bitmap到本地
     */
    fun saveBitMap(bitmap: Bitmap, bitName:String): Boolean {
        val fileName: String
        if (Build.BRAND == "Xiaomi") { // 小米手机
            // The name has no extension, so the JPEG is written as a file named just bitName.
            fileName = Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + bitName
        } else {
            fileName = Environment.getExternalStorageDirectory().path + "/DCIM/" + bitName
        }
        val file = File(fileName)
        file.setReadable(true)
        // An existing file of that name is removed first, so each save replaces the previous copy.
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            //格式为 JPEG
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush()
                out.close()
                // 插入图库
                MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, bitName, null)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        //发送广播，通知刷新图库的显示
        context.sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://$fileName")))
        return file.length() > 0
    }

}
