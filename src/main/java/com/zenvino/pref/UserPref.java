/*
 * Declares the five keys kept in the @SharedPref store: four strings and one long.
 */
package com.zenvino.pref;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface UserPref {
    String token();

    String image();

    String name();

    String openId();

    long uid();
}
