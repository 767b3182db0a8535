/*
 * Shows MessageBean items in a RecyclerView. onCreateViewHolder inflates the item_message row, and
 * MyViewHolder binds its views through ButterKnife. onBindViewHolder then fills each row with a
 * read-state icon, title, date and summary and attaches a click handler. Clicks go to the
 * OnItemClickListener set through setOnItemClickListener, with the row view and its position. The
 * adapter keeps the list it was given rather than its own copy.
 */
package com.sl.js.carrier;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sl.js.carrier.base.MessageBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    Context context;
    List<MessageBean> messages;
    OnItemClickListener listener;

    public MessageAdapter( List<MessageBean> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder,  int i) {
        //绑定数据到控件上

        //获取消息状态
        int readState = messages.get(i).getReadState(); //1 已读 0未读
        // Only state 0 shows the unread icon; any other value, not just 1, shows the read icon.
        if (readState==0){
            myViewHolder.tvItemMessageTip.setImageResource(R.mipmap.icon_unread);
        }else {
            myViewHolder.tvItemMessageTip.setImageResource(R.mipmap.icon_read);
        }


        myViewHolder.tvItemMessageTitle.setText(messages.get(i).getTitle());
        // Keeps only the text before the first space, e.g. "day time" shows "day"; a value with no
        // space shows unchanged.
        myViewHolder.tvItemMessageTime.setText(messages.get(i).getTime().split(" ")[0]);
        myViewHolder.tvItemMessageContent.setText(messages.get(i).getSummary());
        // The listener is read at click time, so it must be set before a row is tapped; i is
        // captured at bind time and stays until the row is rebound.
        myViewHolder.itemView.setOnClickListener(view -> listener.onItemClick(myViewHolder.itemView,i));
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        //返回数据源长度
        return messages.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, which RecyclerView does itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false));
    }

    static  class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_message_tip)
        ImageView tvItemMessageTip;
        @BindView(R.id.tv_item_message_title)
        TextView tvItemMessageTitle;
        @BindView(R.id.tv_item_message_time)
        TextView tvItemMessageTime;
        @BindView(R.id.tv_item_message_content)
        TextView tvItemMessageContent;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields once per inflated row, before onBindViewHolder touches
            // them.
            ButterKnife.bind(this,itemView);
        }
    }
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
