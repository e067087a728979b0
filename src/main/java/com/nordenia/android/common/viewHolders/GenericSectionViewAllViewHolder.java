/*
 * Shows a section's view-all link text. A tap opens the link of the component at this row's
 * adapter position through DeepLinkRouter. Because the lookup indexes the list given at
 * construction by adapter position, that list must line up with the adapter's rows.
 */
package com.nordenia.android.common.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordenia.android.R;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.views.GlobalTextView;

import java.util.List;

public class GenericSectionViewAllViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_gsva_text)
    GlobalTextView mText;

    public GenericSectionViewAllViewHolder(View itemView,final Context context, final List<ContentComponent> components) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION (-1) while the row has no valid position,
                // and returning here avoids components.get(-1).
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                DeepLinkRouter.open(components.get(getAdapterPosition()).getHref().getLink(), context);
            }
        });
    }

    public void bind(ContentComponent component){
        // The component's href must be non-null, as its text is read without a check.
        mText.setText(component.getHref().getText());
    }
}
