/*
 * Shows its layout through AndroidAnnotations, adding nothing beyond BaseActivity.
 */
package com.zenvino.activity;

import com.zenvino.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_comp_need_know)
public class CompNeedKnowActivity extends BaseActivity { 

}
