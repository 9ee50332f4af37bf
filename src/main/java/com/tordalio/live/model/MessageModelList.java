package com.tordalio.live.model;

/**
 * Reply of getnoticelist.
 */
public class MessageModelList extends PageList<MessageModel> {
}
