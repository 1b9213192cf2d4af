/*
 * Holds two shared string keys, one for an action and one for a model name.
 */
package com.solvator.fxtoutiaobase.constants;

public class ReciverConstant {

    public static final String PUSH_RECIVER_ACTION = "push_content_action";

    public static final String PUSH_RECIVER_MODEL_NAME = "push_content_model_name";

}
