package com.cyridor.passenger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.social.content.ShareContent;
import com.cyridor.social.event.ProviderListener;
import com.cyridor.social.provider.SocialProvider;
import com.cyridor.tappxxi.app.R;

/**
 * One share option. Tapping its info text shares content through handler and reports to listener.
 */
public class SocialNetworkOptionView extends LinearLayout {

    ProviderListener listener;
    SocialProvider handler;
    ShareContent content;
    private TextView infoText;

    /**
     * This constructor does not inflate the layout. Because it is private, only the four-argument
     * constructor uses it, and that one inflates afterwards.
     */
    private SocialNetworkOptionView(Context context) {
        super(context);
    }

    /**
     * Built from XML, this view has no layout, no content and a null infoText.
     */
    public SocialNetworkOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialNetworkOptionView(final ProviderListener listener, final SocialProvider handler, final ShareContent content, Context context) {
        this(context);
        this.listener = listener;
        this.handler = handler;
        this.content = content;
        inflate(context, R.layout.view_social_network_share_option, this);

        infoText = (TextView) findViewById(R.id.shareInfoText);
        infoText.setText(this.content.getInfoText());
        infoText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reads content and listener from the fields at click time, while handler is the
                // captured constructor argument.
                handler.post(SocialNetworkOptionView.this.listener, SocialNetworkOptionView.this.content);
            }
        });
    }

}
