/* Part of the stand-in for the 37 platform SDK (see SQwanCore): the SDK's result callback. */
package com.sqwan.msdk.api;

import android.os.Bundle;

public interface SQResultListener {
    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);
}
