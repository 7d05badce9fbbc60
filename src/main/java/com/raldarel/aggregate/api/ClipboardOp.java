package com.raldarel.aggregate.api;

import com.PelnoVia.IUnityCallBack;

public interface ClipboardOp {

    void copyToClipboard(String info);

    /**
     * The clipboard text reaches callback.onSuccess; an empty clipboard gives onError.
     */
    void copyFromClipboard(String info, IUnityCallBack callback);
}
