/*
 * setState records the state and drives the two child views. The spinner shows only while Loading,
 * the text is hidden only for Normal, and the three other states each set their own text. The
 * constructor inflates the footer layout into this view, makes it fill the list's width and starts
 * in Normal.
 */
package com.talvavia.qmwallet.view.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.qmwallet.R;

/**
 * List footer: empty (Normal), a spinner (Loading), "no more" (TheEnd) or a retry prompt
 * (NetWorkError, tapping it is set up by RecyclerViewStateUtils).
 */
public class LoadingFooter extends RelativeLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingFooter(Context context) {
        super(context);
        inflate(context, R.layout.layout_recyclerview_list_footer, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        mTextView = (TextView) findViewById(R.id.loading_text);
        // Normal hides both child views before the footer is first shown.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        mProgressBar.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        mTextView.setVisibility(state == State.Normal ? View.GONE : View.VISIBLE);
        // Normal sets no text, since the text view is hidden in that state.
        switch (state) {
            case Loading:
                mTextView.setText("正在加载...");
                break;
            case TheEnd:
                mTextView.setText("没有更多了");
                break;
            case NetWorkError:
                mTextView.setText("网络不给力，点击重试");
                break;
        }
    }
}
