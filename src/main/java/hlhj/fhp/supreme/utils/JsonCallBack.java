/*
 * Base OkGo callback that turns an HTTP response into an object of type T through JsonConvert.
 * When built with an Activity, it shows that activity's loading dialog as the request starts, adds
 * a token header read from SPHelper, and dismisses the dialog on error or when conversion begins.
 * The target type comes from the Type or Class passed to a constructor, or else from the
 * subclass's generic argument. The Activity must be a BaseAty, because it is cast to one.
 */
package hlhj.fhp.supreme.utils;

import android.app.Activity;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import hlhj.fhp.supreme.BaseAty;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 描    述：Json返回的回调基类
 */
public abstract class JsonCallBack<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;
    private Activity activity;

    public JsonCallBack() {

    }

    public JsonCallBack(Activity activity) {
        this.activity = activity;
    }


    public JsonCallBack(Type type) {
        this.type = type;
    }

    public JsonCallBack(Class<T> clazz) {

        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);

      if (activity!=null){
          BaseAty aty = (BaseAty) this.activity;
          aty.loadingDialog.show();
      }


        // Callbacks built without an Activity send no token header.
        if (activity!=null){
            String token = SPHelper.INSTANCE.getToken(activity);
            request.headers("token",token);
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);

        if (activity!=null){
            BaseAty aty = (BaseAty) this.activity;
            aty.loadingDialog.dismiss();
        }
    }

    @Override
    public T convertResponse(Response response) throws Throwable {

        if (activity!=null){
            BaseAty aty = (BaseAty) this.activity;
            aty.loadingDialog.dismiss();
        }

        // A Type passed to the constructor wins; a Class is used only when no Type was given.
        if (type == null) {
            if (clazz == null) {
                // 从子类的泛型参数解析对象类型
                Type genType = getClass().getGenericSuperclass();
                // The superclass must be parameterized, as in new
                // JsonCallBack<LzyResponse<X>>(){}; a subclass without type arguments yields a
                // plain Class and this cast fails. The result is kept in type, so later responses
                // skip this lookup.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                // The Class path builds a new converter on each call and leaves type unset.
                JsonConvert<T> convert = new JsonConvert<T>(clazz);
                return convert.convertResponse(response);
            }
        }

        JsonConvert<T> convert = new JsonConvert<T>(type);
        return convert.convertResponse(response);
    }
}
