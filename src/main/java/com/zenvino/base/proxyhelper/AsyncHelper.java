package com.zenvino.base.proxyhelper;

import com.zenvino.base.IActivityFragment;
import com.zenvino.base.control.BaseControl;
import com.zenvino.base.handler.BaseHandler;

/**
 * The helper the base screens use; all the work is in BaseAsyncHelper.
 */
public class AsyncHelper<T extends BaseControl, R extends IActivityFragment> extends BaseAsyncHelper<T, R> {

    public AsyncHelper(R referenceObj, BaseHandler handler) {
        super(referenceObj, handler);
    }
}
