/*
 * Shows an article's helpful-vote counts with up and down vote buttons and keeps them in step with
 * the server. setArticle loads the locally stored vote through ArticleVoteHelper, draws the counts
 * and button state, then refreshes the counts from the server. A click on the button of the
 * current vote deletes that vote, any other click casts the new one; the buttons are highlighted
 * at once and made unclickable until the request's callback runs. mArticleVote is the shared
 * current vote: success replaces it, stores or removes it locally and refreshes counts, while an
 * error redraws the buttons from it.
 */
package com.ixromex.zendeskmodel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.bean.ArticleWrapper;
import com.ixromex.zendeskmodel.helper.ArticleVoteHelper;
import com.ixromex.zendeskmodel.model.HelpCenterModel;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import zendesk.support.ArticleVote;

public class ArticleVoteView extends RelativeLayout {
    private long mArticleId;
    private String mLocaleIso;
    /**
     * Counts passed to setArticle, the base from which the state-based updateCount adds or
     * subtracts one vote.
     */
    private int mVoteCount;
    private int mUpvoteCount;
    private LinearLayout mUpvoteButtonLayout;
    private LinearLayout mDownVoteButtonLayout;
    private ImageView mUpvoteImage;
    private ImageView mDownvoteImage;
    /**
     * Current vote of this user, or null when there is none; the click handlers read it to choose
     * between casting and deleting.
     */
    private ArticleVote mArticleVote;
    private TextView mVoteCountText;
    /**
     * Vote state at setArticle time, telling the state-based updateCount which vote the given
     * counts already include.
     */
    private VoteState mOldVoteState;

    private HelpCenterModel mHelpCenterModel;
    private ArticleVoteHelper mArticleVoteHelper;


    public ArticleVoteView(Context context) {
        this(context, null);
    }

    public ArticleVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setViewUp(context);
    }

    /**
     * Set Article Data Settings.
     *
     * @param articleId  the article id
     * @param voteCount  the vote count
     * @param upvoteCount the up vote count
     */
    public void setArticle(long articleId, int voteCount, int upvoteCount, String localeIso) {
        mArticleId = articleId;
        mVoteCount = voteCount;
        mUpvoteCount = upvoteCount;
        mLocaleIso = localeIso;
        // Reads the stored vote for this id; setArticle must run before any click, since the click
        // handlers and server calls use mArticleId and mArticleVote.
        mArticleVote = mArticleVoteHelper.getArticleVote(mArticleId);
        mOldVoteState = VoteState.fromArticleVote(mArticleVote);

        // The given counts are shown first and then replaced by the server counts once
        // refreshArticle succeeds.
        updateCount(mVoteCount, mUpvoteCount );
        updateButtons(VoteState.fromArticleVote(mArticleVote));
        refreshArticle();
    }

    private void setViewUp(Context context) {
        // Inflates the layout straight into this RelativeLayout, so the findViewById calls below
        // search its children.
        LayoutInflater.from(context).inflate(R.layout.layout_article_vote, this);
        mVoteCountText = (TextView) findViewById(R.id.tv_vote_count);
        mHelpCenterModel = new HelpCenterModel();
        mArticleVoteHelper = new ArticleVoteHelper();
        mUpvoteButtonLayout = (LinearLayout) findViewById(R.id.ll_up_vote);
        mDownVoteButtonLayout = (LinearLayout) findViewById(R.id.ll_down_vote);
        mUpvoteImage = (ImageView) findViewById(R.id.iv_up_vote);
        mDownvoteImage = (ImageView) findViewById(R.id.iv_down_vote);
        mUpvoteButtonLayout.setOnClickListener(view->{
            setVotingButtonsClickable(false);
            VoteState voteState;
            // Only a stored value equal to 1 counts as an active upvote here, so a second click on
            // an active upvote deletes it, while any other state casts an upvote.
            if (mArticleVote != null && mArticleVote.getValue() != null && mArticleVote.getValue().equals(1)) {
                voteState = VoteState.NONE;
                deleteVoteArticle();
            } else {
                voteState = VoteState.UPVOTED;
                upvoteArticleClick();
            }
            // The buttons change before the request answers; the callbacks restore them from
            // mArticleVote if it fails.
            updateButtons(voteState);
        });

        mDownVoteButtonLayout.setOnClickListener(v->{
            setVotingButtonsClickable(false);
            VoteState voteState;
            // Mirror of the upvote handler for a value of -1: clicking the active downvote deletes
            // it, anything else casts a downvote.
            if (mArticleVote != null && mArticleVote.getValue() != null && mArticleVote.getValue().equals(-1)) {
                voteState = VoteState.NONE;
                deleteVoteArticle();
            } else {
                voteState = VoteState.DOWNVOTED;
                downVoteArticleClick();
            }
            updateButtons(voteState);
        });
    }

    private void updateCount(long voteCount, long upvoteCount ) {
        // Formats both counts into the person_many_people_helpful string, e.g. voteCount 10 and
        // upvoteCount 7 passed as its two format arguments.
        String countString = getContext().getString(R.string.person_many_people_helpful, voteCount, upvoteCount);
        mVoteCountText.setText(countString);
    }

    @Deprecated
    private void updateCount(VoteState voteState) {
        // Estimates new counts from the move between mOldVoteState and voteState, e.g. from NONE
        // to UPVOTED with 10 votes and 7 upvotes gives 11 and 8, and from UPVOTED to DOWNVOTED
        // gives 10 and 6.
        int voteCount = 0;
        int upvoteCount = 0;
        switch (voteState) {
            case NONE:
                voteCount = mOldVoteState == VoteState.NONE ? mVoteCount : mVoteCount - 1;
                upvoteCount = (mOldVoteState == VoteState.NONE || mOldVoteState == VoteState.DOWNVOTED) ? mUpvoteCount : mUpvoteCount - 1;
                break;
            case UPVOTED:
                voteCount = mOldVoteState == VoteState.NONE ? mVoteCount + 1 : mVoteCount;
                upvoteCount = mOldVoteState == VoteState.UPVOTED ? mUpvoteCount : mUpvoteCount + 1;
                break;
            case DOWNVOTED:
                voteCount = mOldVoteState == VoteState.NONE ? mVoteCount + 1 : mVoteCount;
                upvoteCount = (mOldVoteState == VoteState.NONE || mOldVoteState == VoteState.DOWNVOTED) ? mUpvoteCount : mUpvoteCount - 1;
                break;
            default:break;
        }
        updateCount(voteCount, upvoteCount);
    }

    private void downVoteArticleClick() {
        mHelpCenterModel.downArticle(mArticleId, new ZendeskCallback<ArticleVote>() {
            @Override
            public void onSuccess(ArticleVote articleVote) {
                // Keeps the server's vote as the current one, unlocks the buttons, refreshes the
                // counts and stores the vote under the article id.
                mArticleVote = articleVote;
                setVotingButtonsClickable(true);
                refreshArticle();

                mArticleVoteHelper.storeArticleVote(mArticleId, articleVote);
                Log.e("TAG", "onSuccess() called with: articleVote = [" + articleVote + "]");
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // On failure the buttons fall back to the state of the last known vote, undoing
                // the early highlight from the click.
                VoteState voteState = VoteState.fromArticleVote(mArticleVote);
                updateButtons(voteState);
                setVotingButtonsClickable(true);
                Log.e("TAG", "onError() called with: errorResponse = [" + errorResponse + "]");
            }
        });
    }

    private void upvoteArticleClick() {
        mHelpCenterModel.upvoteArticle(mArticleId, new ZendeskCallback<ArticleVote>() {
            @Override
            public void onSuccess(ArticleVote articleVote) {
                mArticleVote = articleVote;
                mArticleVoteHelper.storeArticleVote(mArticleId, articleVote);
                refreshArticle();
                setVotingButtonsClickable(true);
                Log.e("TAG", "onSuccess() called with: articleVote = [" + articleVote + "]");
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                VoteState voteState = VoteState.fromArticleVote(mArticleVote);
                updateButtons(voteState);
                setVotingButtonsClickable(true);
                Log.e("TAG", "onError() called with: errorResponse = [" + errorResponse + "]");
            }
        });
    }

    private void deleteVoteArticle() {
        // Without a current vote there is no vote id to delete, so no request is sent.
        if(mArticleVote == null) {
            return;
        }
        // Deletes by the vote's own id rather than the article id; success clears mArticleVote and
        // the stored copy so the state reads as NONE.
        mHelpCenterModel.deleteArticle(mArticleVote.getId(), new ZendeskCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mArticleVote = null;
                mArticleVoteHelper.removeStoredArticleVote(mArticleId);
                refreshArticle();
                setVotingButtonsClickable(true);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                VoteState voteState = VoteState.fromArticleVote(mArticleVote);
                updateButtons(voteState);
                setVotingButtonsClickable(true);
                Log.e("TAG", "onError() called with: errorResponse = [" + errorResponse +"    "+errorResponse.getResponseBody()+ "]");
            }
        });
    }

    /**
     * Both buttons are toggled together, blocking further clicks until a callback re-enables them.
     */
    private void setVotingButtonsClickable(boolean clickable) {
        mDownVoteButtonLayout.setClickable(clickable);
        mUpvoteButtonLayout.setClickable(clickable);
    }

    private void updateButtons(VoteState voteState) {
        // Sets the activated flag on the chosen button only, then swaps the icons to match.
        if(voteState == VoteState.NONE) {
            mUpvoteButtonLayout.setActivated(false);
            mDownVoteButtonLayout.setActivated(false);
        } else if(voteState == VoteState.UPVOTED) {
            mUpvoteButtonLayout.setActivated(true);
            mDownVoteButtonLayout.setActivated(false);
        } else if(voteState == VoteState.DOWNVOTED) {
            mUpvoteButtonLayout.setActivated(false);
            mDownVoteButtonLayout.setActivated(true);
        }
        updateContentDesc(voteState);
    }

    private void updateContentDesc(VoteState voteState) {
        // Picks the highlighted icon for the active vote and the plain icon for the other button.
        switch (voteState) {
            case NONE:
                mUpvoteImage.setImageResource(R.drawable.helpinfo_ic_good);
                mDownvoteImage.setImageResource(R.drawable.helpinfo_ic_bad);
                break;
            case UPVOTED:
                mUpvoteImage.setImageResource(R.drawable.helpinfo_ic_good_hig);
                mDownvoteImage.setImageResource(R.drawable.helpinfo_ic_bad);
                break;
            case DOWNVOTED:
                mUpvoteImage.setImageResource(R.drawable.helpinfo_ic_good);
                mDownvoteImage.setImageResource(R.drawable.helpinfo_ic_bad_hig);
                break;
            default:break;
        }
    }

    private void refreshArticle() {
        Log.e("TAG", "======================== refresh -===============: " );
        // Fetches the article in mLocaleIso and shows its fresh counts; on error only a log is
        // written and the shown counts stay as they were.
        mHelpCenterModel.getArticle(mArticleId, mLocaleIso, new ZendeskCallback<ArticleWrapper.ArticleDTO>() {
            @Override
            public void onSuccess(ArticleWrapper.ArticleDTO articleDTO) {
                if(articleDTO != null) {
                    Log.e("", "onSuccess() called with: article = [" + articleDTO.getVoteCount()+"    "+articleDTO.getUpvoteCount() + "]");
                    updateCount(articleDTO.getVoteCount(), articleDTO.getUpvoteCount());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                Log.e("TAG", "onError() called with: errorResponse = [" + errorResponse + "]"+errorResponse.getResponseBody() );
            }
        });
    }

    private enum VoteState {
        UPVOTED, DOWNVOTED, NONE;

        static VoteState fromArticleVote(ArticleVote articleVote) {
            // A missing vote or value means NONE; otherwise the sign decides, e.g. 1 gives
            // UPVOTED, -1 gives DOWNVOTED and 0 gives NONE.
            if (articleVote == null || articleVote.getValue() == null) {
                return VoteState.NONE;
            }
            int value = articleVote.getValue();
            if (value > 0) {
                return VoteState.UPVOTED;
            } else if (value < 0) {
                return VoteState.DOWNVOTED;
            } else {
                return VoteState.NONE;
            }
        }
    }
}
