/*
 * The JNI functions that the app's classes declare. Each returns what its caller parses: the name
 * of a request parameter, or JSON whose array holds the parameter names in the caller's order.
 * The names are the ones the API stand-in reads (stubs/server/apiserver/ApiServer.java).
 */
#include <jni.h>

#define JNI_STRING(cls, method, value) \
    JNIEXPORT jstring JNICALL Java_com_project_masterapp_##cls##_##method(JNIEnv *env, jobject self) { \
        return (*env)->NewStringUTF(env, value); \
    }

JNI_STRING(Activity_SplashActivity, spleshJNI, "sku_name")
JNI_STRING(Fragment_NotifyFragment, FragNotificationJNI, "sku_name")
JNI_STRING(Fragment_GroupFragment, TeamJNI, "user_id")
JNI_STRING(Fragment_HistoryFragment, HistoryJNI, "user_id")
JNI_STRING(Activity_LoginActivity, LoginJNI,
           "{\"Login\":[\"login_id\",\"android_id\",\"sku_name\",\"is_real_device\"]}")
JNI_STRING(Activity_RegisterActivity, RegisterJNI,
           "{\"Registration\":[\"email\",\"mobile_no\",\"android_id\",\"sku_name\",\"referral_code\",\"fcm_token\",\"is_real_device\"]}")
/* Static in Java: the second argument is the class, which the macro's jobject also holds. */
JNI_STRING(Activity_TaskDetailsAactivity, TaskInfoJNI, "{\"Info\":[\"user_id\",\"task_id\"]}")
JNI_STRING(Fragment_RequestFragment, RequestJNI, "{\"Wallet\":[\"sku_name\",\"user_id\",\"mobile_no\"]}")
JNI_STRING(Fragment_TaskFragment, Task1JNI, "{\"Info1\":[\"user_id\",\"sku_name\"]}")
