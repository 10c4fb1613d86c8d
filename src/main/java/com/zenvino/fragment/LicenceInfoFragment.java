package com.zenvino.fragment;

import com.zenvino.R;

import org.androidannotations.annotations.EFragment;

/**
 * 证照信息
 */
@EFragment(R.layout.licence_info)
public class LicenceInfoFragment extends BaseFragment {

}
