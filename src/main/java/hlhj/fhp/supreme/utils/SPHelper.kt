/*
 * Keeps small pieces of app state in private SharedPreferences files, one named file per kind of
 * value, with the account name and password sharing one file. Save methods write through an editor
 * and call apply, so the write happens in the background and reports no success. Each get method
 * must read the same file name and key that its save method writes, so renaming one means renaming
 * the other. Defaults cover the first-run case: isFirst reads true, login status reads false, the
 * token reads "", and the account fields read null until they are saved. A user object is stored
 * as Java-serialized bytes encoded as a Base64 string.
 */
package hlhj.fhp.supreme.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object SPHelper {
    private val UserInfo = "userinfo"
    private val LoginStatus = "loginStatus"
    private val ISFIRST = "isfirst"
    private val LOGININFO = "loginInfo" //保存登录信息的
    private val TOKEN = "token"

    //保存是否第一次登录
    fun saveIsFirst(context: Context, isFirst: Boolean) {
        val sharedPreferences = context.getSharedPreferences(ISFIRST, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("isFirst", isFirst)

        //apply没有返回值，而commit有返回值，是boolean类型，可以通过返回值来判断提交是否成功
        editor.apply()
    }

    //获取 是否第一次登陆
    fun getIsFirst(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(ISFIRST, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean("isFirst", true)
    }

    //保存token
    fun saveToken(context: Context, token: String) {
        val sharedPreferences = context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("token", token)
        editor.apply()
    }

    //读取token
    fun getToken(context: Context): String {
        val sp = context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE)
        // The key TOKEN equals "token", the same literal that saveToken writes, so changing either
        // one alone makes this return the "" default.
        return sp.getString(TOKEN, "")
    }

    //保存 用户是否登陆的信息
    fun saveLoginStatus(context: Context, status: Boolean) {
        val sp = context.getSharedPreferences(LoginStatus, Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putBoolean(LoginStatus, status)
        edit.apply()
    }

    //获取存储的登录状态
    fun getLoginStatus(context: Context): Boolean {
        val preferences = context.getSharedPreferences(LoginStatus, Context.MODE_PRIVATE)
        // A missing value reads as false, so a fresh install counts as logged out.
        return preferences.getBoolean(LoginStatus, false)
    }

    //保存用户账号信息
    fun saveUserInfo(context: Context, userName: String, userPwd: String) {
        val preferences = context.getSharedPreferences(LOGININFO, Context.MODE_PRIVATE)
        val edit = preferences.edit()
        edit.putString("username", userName)
        edit.putString("userpwd", userPwd)
        edit.apply()
    }

    //获取保存的账号
    fun getUserName(context: Context): String? {
        return context.getSharedPreferences(LOGININFO, Context.MODE_PRIVATE).getString("username", null)
    }

    //获取保存的密码
    fun getPwd(context: Context): String? {
        return context.getSharedPreferences(LOGININFO, Context.MODE_PRIVATE).getString("userpwd", null)
    }

    /**
     * 保存用户信息
     */
    fun saveUser(context: Context, userInfoBean: Any) {
        val sp = context.getSharedPreferences(UserInfo, Context.MODE_PRIVATE)
        val edit = sp.edit()

        // An object that is not Serializable is skipped without any error, and any user saved
        // earlier stays in place.
        if (userInfoBean is Serializable) {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(userInfoBean)
            val bytes = byteArrayOutputStream.toByteArray()
            // Base64 turns the binary serialized bytes into text that putString can store.
            val encode = String(Base64.encode(bytes, Base64.DEFAULT))

            edit.putString(UserInfo, encode).apply()
        }
    }

    /**
     * 获取用户信息
     */
    fun getUser(context: Context): Any? {
        val sp = context.getSharedPreferences(UserInfo, Context.MODE_PRIVATE)
        val userInfoStr = sp.getString(UserInfo, "")
        // "" is the default when nothing has been saved, so it maps to null instead of being
        // deserialized.
        return if (userInfoStr == "") {
            null
        } else {
            val byteArray = Base64.decode(userInfoStr.toByteArray(), Base64.NO_PADDING)
            val byteArrayInputStream = ByteArrayInputStream(byteArray)
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            // The caller must cast the result to the saved type, and readObject throws if the
            // stored class has changed incompatibly since it was written.
            objectInputStream.readObject()
        }
    }

    /**
     * This token lives in its own "qiniu" file, so saving it never overwrites the login token,
     * even though both use the key "token".
     */
    fun saveQNtoken(context:Context,token:String){
        val sp = context.getSharedPreferences("qiniu", Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putString("token", token)
        edit.apply()
    }
    fun readQntoken(context:Context):String?{
        return context.getSharedPreferences("qiniu", Context.MODE_PRIVATE).getString("token", null);
    }
}
