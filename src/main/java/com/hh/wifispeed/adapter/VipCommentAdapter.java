/*
 * Shows comments in an endless, looping RecyclerView, with each row holding the comment text,
 * nickname and avatar. The avatar is loaded by ImageLoader using the context captured from the
 * parent in onCreateViewHolder. The list passed to the constructor is held as is, and its entries
 * repeat in order as the user scrolls.
 */
package com.hh.wifispeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hh.wifispeed.bean.CommentInfo;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VipCommentAdapter extends RecyclerView.Adapter {
    public List<CommentInfo> comments = new ArrayList<>();
    public Context context;

    public VipCommentAdapter(List<CommentInfo> comments) {
        this.comments = comments;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_vip_comment, null));
    }

    @Override
    public int getItemCount() {
        // The near-infinite count works because onBindViewHolder folds each position back into the
        // list.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With 3 comments, positions 0, 3 and 6 all show the first one; an empty list makes this
        // remainder throw ArithmeticException.
        final int pos = position % comments.size();

        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        viewHolder.commentView.setText(comments.get(pos).getComments());
        viewHolder.nicknameView.setText(comments.get(pos).getNickname());
        ImageLoader.loadImage(context, comments.get(pos).getIconPath(), viewHolder.headView);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView commentView;
        public ImageView headView;
        public TextView nicknameView;

        public CommentViewHolder(@NonNull View itemView) {

            // Each view is looked up once here and then reused on every bind of this holder.
            super(itemView);
            commentView = itemView.findViewById(R.id.tv_comment);
            headView = itemView.findViewById(R.id.img_head);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
        }
    }

}
