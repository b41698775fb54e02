/*
 * Runs RewardManager.fetchReward in the background with the stored request context.
 */
package unnamed;

import android.content.Context;

final class RewardTask extends OfflineAsyncTask<ProgressResponse> {
    final Context requestContext;

    RewardTask(Context context, ResultCallback<ProgressResponse> resultCallback, Context requestContext) {
        super(context, resultCallback);
        this.requestContext = requestContext;
    }

    @Override
    protected ProgressResponse fetchResult() {
        return fetchRewardResult();
    }

    protected ProgressResponse fetchRewardResult() {
        return RewardManager.fetchReward(this.requestContext);
    }

    @Override
    protected void onBeforeNotify() {
        // Clearing the shared slot lets RewardManager.startReward launch another reward request.
        RewardManager.rewardTask = null;
    }
}
