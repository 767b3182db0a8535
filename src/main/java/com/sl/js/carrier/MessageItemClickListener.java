/*
 * Handles a tap on a message row. An unread message is marked read both in memory and in the
 * stored message list, and the stored unread count goes down by one. The tap then opens a screen
 * chosen by the message type.
 */
package com.sl.js.carrier;

import android.content.Intent;
import android.view.View;

import com.sl.js.carrier.base.MessageBean;

import java.util.List;

class MessageItemClickListener implements MessageAdapter.OnItemClickListener {
        final MessageActivity messageActivity;

        MessageItemClickListener(MessageActivity messageActivity){
            this.messageActivity = messageActivity;
        }

        @Override
        public void onItemClick(View view, int position) {
            MessageBean bean = messageActivity.messages.get(position);
            // The stored unread count defaults to 0 when it was never saved.
            int unReadCount = messageActivity.helper.getInt("un_read_count", 0);
            //修改状态\未读数
            if (bean.getReadState() == 0) {
                // The guard keeps the count from going below zero: a stored count of 3 becomes 2,
                // and a stored count of 0 stays 0.
                if (unReadCount > 0) {
                    messageActivity.helper.putInt("un_read_count", unReadCount - 1);
                }
                // The stored list is a separate copy of the messages, so the matching entry is
                // found by id and updated there, then the list is written back.
                List<MessageBean> sharedList = messageActivity.helper.getList("message", MessageBean.class);
                for (MessageBean b : sharedList) {
                    if (b.getId() == bean.getId()) {
                        b.setReadState(1);
                        break;
                    }
                }
                messageActivity.helper.putList("message", sharedList);
                // The in-memory bean is updated as well, so a second tap on the same row skips
                // this branch and leaves the count unchanged.
                bean.setReadState(1);
            }
            //跳转
            switch (bean.getType()) {
                case "1":
                    messageActivity.startActivity(new Intent(messageActivity, WebViewActivity.class));
                    break;
                case "2":
                    Intent intent = new Intent(messageActivity, MessageNotifyActivity.class);
                    intent.putExtra("bean", bean);
                    messageActivity.startActivity(intent);
                    break;
            }
        }
    }
