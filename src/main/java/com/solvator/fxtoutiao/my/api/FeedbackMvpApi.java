/*
 * Empty subclass of BaseMvpApi that adds no members of its own.
 */
package com.solvator.fxtoutiao.my.api;

import com.solvator.fxtoutiaobase.mvp.BaseMvpApi;

public class FeedbackMvpApi extends BaseMvpApi {
}
