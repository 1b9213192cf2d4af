/*
 * Builds a TraderDetailModel for one trader from three requests run in sequence: user info, then
 * the account list, then the trader record. Each flatMap stage stores its piece in the same final
 * traderDetailModel before starting the next request. The success callback adds the trader
 * response and hands the finished model to the view, and a failure anywhere in the chain goes to
 * showError instead. Every stage is bound to the DESTROY lifecycle event.
 */
package com.solvator.fxtoutiao.trader.presenter;

import com.solvator.fxtoutiao.trader.api.TraderApi;
import com.solvator.fxtoutiao.trader.model.ChangeAccountModel;
import com.solvator.fxtoutiao.trader.model.TraderDetailModel;
import com.solvator.fxtoutiao.trader.model.TraderResponse;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TraderDetailPresenter extends BasePresenter<TraderApi,TraderDetailPresenter.TraderDetailView> {

    private final static int STATUS_CODE = 1;

    @Override
    public void onCreate() {

    }

    public void loadTraderDetail(final String userId, final int accountIndex){
        final TraderDetailModel traderDetailModel = new TraderDetailModel();
        mApi.getUserInfoById(userId).compose(this.<UserModel>bindUntilEvent(BasePresenter.ActivityLifeCycleEvent.DESTROY))
                .flatMap(new Func1<UserModel, Observable<List<ChangeAccountModel>>>() {
                    @Override
                    public Observable<List<ChangeAccountModel>> call(UserModel userModel) {
                        traderDetailModel.setUserModel(userModel);
                        return mApi.getAccountList(userId);
                    }
                })
                .compose(this.<List<ChangeAccountModel>>bindUntilEvent(BasePresenter.ActivityLifeCycleEvent.DESTROY))
                .flatMap(new Func1<List<ChangeAccountModel>, Observable<TraderResponse>>() {
                    @Override
                    public Observable<TraderResponse> call(List<ChangeAccountModel> changeAccountModels) {
                        // Accounts with an audit status below 2 are collected and then removed
                        // from the fetched list itself, so the selection loop below sees only the
                        // rest.
                        List<ChangeAccountModel> changeAccountModelsFilter = new ArrayList<>();
                        for (ChangeAccountModel accountModel : changeAccountModels) {
                            if (accountModel.getAuditStatus() < 2) {
                                changeAccountModelsFilter.add(accountModel);
                            }
                        }
                        changeAccountModels.removeAll(changeAccountModelsFilter);
                        ChangeAccountModel model = null;

                        // When accountIndex lies between 1 and the list size, or the account is
                        // not active, only the account with that exact index is taken. With
                        // accountIndex 0, the first active account reached is taken; for example,
                        // [inactive #1, active #2] skips #1 and picks #2. If nothing matches,
                        // model stays null.
                        for (ChangeAccountModel accountModel : changeAccountModels) {
                            boolean isCurrentIndex = accountIndex == accountModel.getAccountIndex();
                            if ((accountIndex > 0 && accountIndex <= changeAccountModels.size()) || accountModel.getIsActive() != 1) {
                                if (isCurrentIndex) {
                                    model = accountModel;
                                    break;
                                }
                            } else if (accountIndex == 0) {
                                    model = accountModel;
                                    break;
                            } else {
                                // an active account with an index beyond the list size is matched by its own index
                                if (isCurrentIndex) {
                                    model = accountModel;
                                    break;
                                }
                            }
                        }

                        traderDetailModel.setChangeAccountModel(model);
                        // The trader request uses the accountIndex given by the caller, not the
                        // index of the account selected above.
                        return mApi.getTraderById(userId, accountIndex);
                    }
                })
                .compose(this.<TraderResponse>bindUntilEvent(BasePresenter.ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<TraderResponse>(activity) {

                    @Override
                    public void success(TraderResponse response) {
                        traderDetailModel.setTraderResponse(response);
                        // The view receives one model holding the user, the selected account and
                        // the trader response together.
                        mView.showTraderDetail(traderDetailModel);
                    }

                    @Override
                    public void failure(Throwable e) {
                        mView.showError(e);
                    }
                });
    }

    public interface TraderDetailView extends BaseView{

        void showTraderDetail(TraderDetailModel traderDetailModel);

        void showError(Throwable e);
    }
}
