/*
 * Contract that lets an activity learn which BaseFragment gets back presses first.
 */
package com.zentanor.chaoshopping;

import com.zentanor.chaoshopping.base.BaseFragment;

/**
 * Activity实现该接口，并将它内部的BaseFragment设置为选中
 *
 */
public interface BackHandledInterface {
	public abstract void setSelectedFragment(BaseFragment selectedFragment);
}
