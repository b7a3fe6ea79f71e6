/*
 * Shows a place's comments in a list, one row per comment, or a single text row when the list is
 * empty or the place's category does not allow comments. The constructor decides whether that
 * placeholder row is needed, `getCount` reports how many rows there are, and `getView` builds
 * either the placeholder row or a full comment row. Comment rows reuse a recycled view's tag to
 * fill the text, date, rating icon, reply and translation panels. They also show an edit button on
 * the current user's own comments, which calls back through `EditButtonListener`.
 */
package nz.co.zenteto.profile.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.takeiteasy.materialexpansionpanel.panel.MaterialExpansionPanelView;

import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.LanguageUtil;

public class CommentListAdapter extends ArrayAdapter<Comment>{

    private EditButtonListener editButtonListener;
    /**
     * Number of placeholder rows: 1 when the "no comments" or "not allowed" row replaces or
     * follows the data, otherwise 0.
     */
    private int count = 0;
    private boolean isCommentingAllowed;
    /**
     * Kept as a field but reassigned on every comment-row bind, either freshly built or read back
     * from the recycled view's tag.
     */
    private ResultHolder holder;

    public CommentListAdapter(Context context, List<Comment> comments, boolean isCommentingAllowed){
        super(context, 0, comments);
        this.isCommentingAllowed = isCommentingAllowed;
        //show no comment view
        if(comments.size() == 0 || !isCommentingAllowed) {
            this.count = 1;
        }

    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The placeholder row is always inflated fresh, ignoring `convertView`, because its layout
        // differs from a comment row.
        if(count == 1 && position == 0) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_simple_text, parent, false);
            TextView tvText = (TextView)convertView.findViewById(R.id.tvText);
            // The simple text layout carries an info icon that this message does not use.
            convertView.findViewById(R.id.icInfoIcon).setVisibility(View.GONE);
            if(!isCommentingAllowed){
                tvText.setText(R.string.no_comment_allowed);
            }else{
                tvText.setText(R.string.no_comments);
            }

        }else{
            //normal view
            if(convertView == null) {
                // Inflation, view lookups and panel setup happen only once per new row view.
                // Recycled views get the same holder back from the tag.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_comment, parent, false);
                holder = new ResultHolder();
                holder.comment = (TextView)convertView.findViewById(R.id.tvComment);
                holder.date = (TextView)convertView.findViewById(R.id.tvDate);
                holder.rating = (ImageView)convertView.findViewById(R.id.ivRating);
                holder.edit = (ImageView)convertView.findViewById(R.id.btEdit);
                holder.reply = (TextView)convertView.findViewById(R.id.tvReply);
                holder.translationView = (MaterialExpansionPanelView)convertView.findViewById(R.id.translationExpansionPanel);
                // Both translation panels start collapsed with no buttons, margin adjustment or
                // subtitle, so only a title and expandable text are left.
                holder.translationView.hideButtons();
                holder.translationView.enableMarginAdjustment(false);
                holder.translationView.collapse();
                holder.translationView.hideSubTitle();
                holder.translationReplyView = (MaterialExpansionPanelView)convertView.findViewById(R.id.translationReplyExpansionPanel);
                holder.translationReplyView.hideButtons();
                holder.translationReplyView.enableMarginAdjustment(false);
                holder.translationReplyView.collapse();
                holder.translationReplyView.hideSubTitle();
                convertView.setTag(holder);
            }else{
                holder = (ResultHolder)convertView.getTag();
            }

            final Comment item = getItem(position);
            if(item != null){
                // Only the signed-in user's own comment gets the edit button and the extra info
                // label. Both are reset on each bind because the row view may have shown someone
                // else's comment before.
                if(item.getUserId() == AppSettings.getUserId()){
                    holder.edit.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.tvUserCommentInfo).setVisibility(View.VISIBLE);
                }else{
                    holder.edit.setVisibility(View.GONE);
                    convertView.findViewById(R.id.tvUserCommentInfo).setVisibility(View.GONE);
                }
                holder.comment.setText(item.getComment());
                holder.date.setText(item.getModifiedString());

                // The listener is replaced on every bind, so a click reports the position and item
                // this row currently shows. With no listener registered, clicks do nothing.
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(CommentListAdapter.this.editButtonListener != null){
                            editButtonListener.onButtonClickListner(position, item);
                        }
                    }
                });

                // Rating +1, -1 and 0 map to the positive, negative and neutral icons. Any other
                // value sets no image.
                if(item.getRating()==+1){
                    holder.rating.setImageResource(R.drawable.ic_rating_positive);
                }else if(item.getRating()==-1){
                    holder.rating.setImageResource(R.drawable.ic_rating_negative);
                }else if(item.getRating()==0){
                    holder.rating.setImageResource(R.drawable.ic_rating_neutral);
                }

                //set comment translation
                if(item.getCommentOriginal() != null) {
                    holder.translationView.setVisibility(View.VISIBLE);
                    holder.translationView.setTitle(getContext().getString(R.string.translated, LanguageUtil.getLanguageName(item.getCommentOriginalLanguageCode())));
                    holder.translationView.setContentText(item.getCommentOriginal());
                } else {
                    holder.translationView.setVisibility(View.GONE);
                }

                //Comment reply
                holder.reply.setText(item.getReply());
                // Replies have their own translation panel, handled the same way as the comment
                // text.
                if(item.getReplyOriginal() != null) {
                    holder.translationReplyView.setVisibility(View.VISIBLE);
                    holder.translationReplyView.setTitle(getContext().getString(R.string.translated, LanguageUtil.getLanguageName(item.getReplyOriginalLanguageCode())));
                    holder.translationReplyView.setContentText(item.getReplyOriginal());
                } else {
                    holder.translationReplyView.setVisibility(View.GONE);
                }

                // The whole reply block is hidden when the reply is an empty string. This relies
                // on `getReply()` returning a non-null value.
                if(item.getReply().isEmpty()){
                    convertView.findViewById(R.id.wrapperReply).setVisibility(View.GONE);
                }else{
                    convertView.findViewById(R.id.wrapperReply).setVisibility(View.VISIBLE);
                }

            }
        }
        return convertView;
    }

    public void setEditButtonListener(EditButtonListener editButtonListener){
        this.editButtonListener = editButtonListener;
    }

    public interface EditButtonListener{
        void onButtonClickListner(int position, Comment comment);
    }

    /**
     * Commenting disallowed means the count is always 1, whatever the list holds. Commenting
     * allowed means list size plus placeholder count, so 0 comments give 1 row and 5 comments give
     * 5.
     */
    @Override
    public int getCount() {
        // for no comment view if empty list
        if(!isCommentingAllowed) {
            return count;
        }else{
            return super.getCount() + count;
        }
    }

    /**
     * Cached child views of one comment row, stored as that row view's tag.
     */
    static class ResultHolder {
        TextView comment;
        TextView date;
        ImageView rating;
        ImageView edit;
        TextView reply;
        MaterialExpansionPanelView translationView;
        MaterialExpansionPanelView translationReplyView;
    }
}
