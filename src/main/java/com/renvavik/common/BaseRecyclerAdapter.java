package com.renvavik.common;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用RecyclerAdapter基类
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
