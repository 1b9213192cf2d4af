/*
 * Shows a trader's location, introduction and registration time from a UserModel, and a strategy
 * description from a ChangeAccountModel. Tapping the title row switches between two states, judged
 * by whether the introduction container is visible. In one state the strategy appears as a single
 * two-colour line in strategy. In the other, the introduction container shows and the strategy is
 * split across strategy_title and strategy_open. onClick reads the stored ChangeAccountModel each
 * time, so setStrategy may be called before or after toggling.
 */
package com.solvator.fxtoutiao.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.trader.model.ChangeAccountModel;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.util.StringUtils;
import com.solvator.fxtoutiaobase.user.model.UserModel;

public class TraderInfoWidget extends RelativeLayout implements View.OnClickListener{

    private TextView location;
    private Context mContext;
    private RelativeLayout expandContainer;
    private TextView introduce;
    private TextView registerTime;
    private ImageView imageArrow;
    private UserModel mUserModel;
    private ChangeAccountModel changeAccountModel;
    private RelativeLayout infoTitle;
    private TextView strategy;
    private TextView strategy_open;
    private TextView strategy_title;
    private TextView birthday;

    public TraderInfoWidget(Context context) {
        this(context,null);
    }

    public TraderInfoWidget(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TraderInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        // Inflated with this as parent and attached, so the layout's views become children of this
        // RelativeLayout.
        View view= LayoutInflater.from(context).inflate(R.layout.view_trader_info_layout,this);
        location=view.findViewById(R.id.location);
        expandContainer=view.findViewById(R.id.introduce_container);
        introduce=view.findViewById(R.id.introduce);
        registerTime=view.findViewById(R.id.register_time);
        imageArrow=view.findViewById(R.id.expand_introduce_image);
        infoTitle=view.findViewById(R.id.title);
        strategy=view.findViewById(R.id.strategy);
        strategy_open=view.findViewById(R.id.strategy_open);
        strategy_title=view.findViewById(R.id.strategy_title);
        // Only the title row toggles the expanded state.
        infoTitle.setOnClickListener(this);
    }

    public void setValue(UserModel userModel){
        // A null model is ignored and the previous values stay shown.
        if (userModel!=null){
            mUserModel=userModel;
            // Blank values fall back to string resources.
            String address= StringUtils.isBlank(userModel.getAddress())?mContext.getString(R.string.unknown):userModel.getAddress();
            String introduction= StringUtils.isBlank(userModel.getIntroduction())?mContext.getString(R.string.no_write_introduction):userModel.getIntroduction();
            location.setText(address);
            introduce.setText(introduction);
            registerTime.setText(DateUtils.formatData(userModel.getCreateTime()));
        }

    }

    public void setStrategy(ChangeAccountModel changeAccountModel){
        this.changeAccountModel=changeAccountModel;
        // The model is stored even when null, but the text is left unchanged in that case.
        if (changeAccountModel!=null){
            String str= mContext.getString(R.string.trading_strategy)+(StringUtils.isBlank(changeAccountModel.getStrategyDescription())?mContext.getString(R.string.nothing):changeAccountModel.getStrategyDescription());
            SpannableStringBuilder builder=new SpannableStringBuilder(str);
            // Splits colours at index 5, which assumes the trading_strategy label is five
            // characters long; e.g. a 5-character label plus an 8-character description gives
            // spans 0–5 and 5–13, and a text shorter than five characters makes setSpan throw.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 5, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strategy.setText(builder);
        }
    }

    @Override
    public void onClick(View v) {
        // The current visibility of the container is the only record of the state.
        boolean isExpand=expandContainer.getVisibility() == View.VISIBLE;
        int isExpand_visiable=isExpand?View.GONE:View.VISIBLE;
        int imageRes=isExpand?R.drawable.followme_v2_icon_zhankai
                :R.drawable.followme_v2_icon_shouqi;
        imageArrow.setImageResource(imageRes);
        expandContainer.setVisibility(isExpand_visiable);

        // strategy is shown only when the container is hidden, and the title/description pair only
        // when it is shown.
        strategy.setVisibility(isExpand?View.VISIBLE:View.GONE);
        strategy_title.setVisibility(isExpand?View.GONE:View.VISIBLE);
        strategy_open.setVisibility(isExpand?View.GONE:View.VISIBLE);
        // Texts and colours are reapplied on every expand, matching the two spans in setStrategy.
        if (!isExpand){
            strategy_title.setText(mContext.getString(R.string.trading_strategy));
            strategy_title.setTextColor(Color.parseColor("#999999"));
            // With no model, strategy_open keeps whatever text it had.
            if (changeAccountModel!=null){
                strategy_open.setText(StringUtils.isBlank(changeAccountModel.getStrategyDescription())?mContext.getString(R.string.nothing):changeAccountModel.getStrategyDescription());
            }
            strategy_open.setTextColor(Color.parseColor("#666666"));
        }
    }
}
