/*
 * Binds the editable store-package form, whose rows are fixed headings, editable group titles and
 * goods rows with name, number and price fields. Typed text is written back into the row's item or
 * goods bean through TextWatchers. Views are recycled, so each bind first restores the text
 * recorded for its layout position in one of two position-keyed maps. It then swaps the EditText's
 * watcher for one bound to the current row. Each record stores a position as its tag, and a
 * watcher writes only while that tag equals the holder's layout position at the time of typing.
 */
package com.renvavik.bmw.business.store.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.renvavik.bmw.R;
import com.renvavik.bmw.entity.PubStorePackageTitleBean;
import com.renvavik.bmw.entity.StorePubPackageGoods;
import com.renvavik.bmw.entity.StorePubPackageMultiItem;

import java.util.HashMap;
import java.util.List;

public class PubStorePackageAdapter extends BaseMultiItemQuickAdapter<StorePubPackageMultiItem, BaseViewHolder> {

    /**
     * Goods records keyed by layout position, added on the first bind at each position. Nothing
     * here removes entries, so they stay keyed by the old position after items move or are
     * removed.
     */
    private HashMap<Integer, StorePubPackageGoods> packageGoodsHashMap = new HashMap<>();
    /**
     * Title records keyed by layout position, created on the first bind at a position and tagged
     * with that same position.
     */
    private HashMap<Integer, PubStorePackageTitleBean> titleMap = new HashMap<>();

    public PubStorePackageAdapter(List<StorePubPackageMultiItem> data) {
        super(data);
        // Each item type maps to its own layout, and these three are the only types registered
        // here.
        addItemType(StorePubPackageMultiItem.TYPE_GOODS_TITLE, R.layout.item_layout_pub_store_package_title);
        addItemType(StorePubPackageMultiItem.TYPE_GOODS_CONTENT, R.layout.item_layout_pub_store_package_content);
        addItemType(StorePubPackageMultiItem.TYPE_GOODS_PACKAGE, R.layout.item_layout_pub_store_package);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StorePubPackageMultiItem storePubPackageMultiItem) {
        switch (storePubPackageMultiItem.getItemType()) {
            case StorePubPackageMultiItem.TYPE_GOODS_TITLE:        //标题 不可编辑
                baseViewHolder.setText(R.id.title, storePubPackageMultiItem.getTitle());
                break;
            case StorePubPackageMultiItem.TYPE_GOODS_CONTENT:         //标题 可编辑
                EditText etInput = baseViewHolder.getView(R.id.etInput);
                // The watcher from this view's previous bind is stored under the R.id.etInput key.
                // That keyed tag is separate from the plain tag set just below, so setting the
                // plain tag does not lose the watcher.
                TextWatcher oldTitleWatcher = (TextWatcher) etInput.getTag(R.id.etInput);
                if (oldTitleWatcher != null) {
                    etInput.removeTextChangedListener(oldTitleWatcher);
                }
                PubStorePackageTitleBean titleBean = titleMap.get(baseViewHolder.getLayoutPosition());
                etInput.setTag(baseViewHolder.getLayoutPosition());
                if (titleBean == null) {
                    titleBean = new PubStorePackageTitleBean();
                    titleBean.setTag(baseViewHolder.getLayoutPosition());
                    titleMap.put(baseViewHolder.getLayoutPosition(), titleBean);
                    etInput.setText("");
                } else {    //把之前输入的内容显示
                    // The stored title is shown only when the record's tag matches this position.
                    // Otherwise the field is cleared.
                    if (titleBean.getTag() == baseViewHolder.getLayoutPosition()) {
                        etInput.setText(titleBean.getTitle());
                    } else {
                        etInput.setText("");
                    }
                }
                Gson gson = new Gson();
                // Logs the position and the record as JSON on each bind of a title row.
                Log.e("qkl--titleBean", baseViewHolder.getLayoutPosition() + "--" + gson.toJson(titleBean));
                PubStorePackageTitleBean finalTitleBean = titleBean;
                // addTextChangedListener adds rather than replaces, so the watcher from an earlier
                // bind is removed above. setText above runs before this watcher is added, so
                // it does not fire this one.
                TextWatcher titleWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The trimmed text goes to both the item and the record, so rebinding from
                        // titleMap can restore it. Example: for a record created at position 2,
                        // typing while the holder reports position 3 stores nothing.
                        if (finalTitleBean.getTag() == baseViewHolder.getLayoutPosition()) {
                            storePubPackageMultiItem.setTitle(s.toString().trim());
                            finalTitleBean.setTitle(s.toString().trim());
                        }
                    }
                };
                etInput.addTextChangedListener(titleWatcher);
                etInput.setTag(R.id.etInput, titleWatcher);
                break;
            case StorePubPackageMultiItem.TYPE_GOODS_PACKAGE:        //内容 可编辑
                // The item's goods bean is dereferenced without a null check, so an item without
                // one throws NullPointerException. Its tag is overwritten with the current
                // position on every bind.
                StorePubPackageGoods goodsBean = storePubPackageMultiItem.getGoodsBean();
                EditText etName = baseViewHolder.getView(R.id.et_name);
                EditText etNumber = baseViewHolder.getView(R.id.et_number);
                EditText etPrice = baseViewHolder.getView(R.id.et_price);
                etName.setHint(storePubPackageMultiItem.getHintName());
                etNumber.setHint(storePubPackageMultiItem.getHintNum());
                etPrice.setHint(storePubPackageMultiItem.getHintPrice());
                goodsBean.setTag(baseViewHolder.getLayoutPosition());

                // Example: item X is first bound at position 3, stored as the entry for 3 and
                // tagged 3. If X is later bound at position 4, its tag becomes 4. A different item
                // then bound at position 3 finds X with tag 4 and gets empty fields.
                StorePubPackageGoods storePubPackageGoods1 = packageGoodsHashMap.get(baseViewHolder.getLayoutPosition());
                if (storePubPackageGoods1 == null) {            //为null  刚创建还没内容
                    storePubPackageGoods1 = goodsBean;
                    packageGoodsHashMap.put(baseViewHolder.getLayoutPosition(), storePubPackageGoods1);
                    etName.setText("");
                    etNumber.setText("");
                    etPrice.setText("");
                } else {        //之前已经创建 已记录输入的内容
                    if (storePubPackageGoods1.getTag() == baseViewHolder.getLayoutPosition()) { //判断是不是同一个position
                        etName.setText(storePubPackageGoods1.getName());
                        etNumber.setText(storePubPackageGoods1.getNum());
                        etPrice.setText(storePubPackageGoods1.getPrice());
                    } else {                                                                                //不是同一个position
                        etName.setText("");
                        etNumber.setText("");
                        etPrice.setText("");
                    }
                }
                // Logs the position and the restored record as JSON on each bind of a goods row.
                Log.e("qkl--PackageGoods1", baseViewHolder.getLayoutPosition() + "--" + new Gson().toJson(storePubPackageGoods1));

                StorePubPackageGoods finalStorePubPackageGoods = storePubPackageGoods1;
                replaceWatcher(etName, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The check reads the record's tag, but the text goes into this item's own
                        // goods bean. These are the same object only when this item created the
                        // record at this position.
                        if (finalStorePubPackageGoods.getTag() == baseViewHolder.getLayoutPosition()) {
                            goodsBean.setName(s.toString().trim());
                        }
                    }
                });

                replaceWatcher(etNumber, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (finalStorePubPackageGoods.getTag() == baseViewHolder.getLayoutPosition()) {
                            goodsBean.setNum(s.toString().trim());
                        }
                    }
                });

                replaceWatcher(etPrice, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (finalStorePubPackageGoods.getTag() == baseViewHolder.getLayoutPosition()) {
                            goodsBean.setPrice(s.toString().trim());
                        }
                    }
                });
                break;
        }
    }

    // Removes the watcher from an earlier bind of this reused view before adding the new one.
    private static void replaceWatcher(EditText editText, TextWatcher watcher) {
        // Each EditText keeps its current watcher under the R.id.etInput key. This is the same key
        // the title branch uses, so the lookup finds whatever watcher was stored on this view by
        // either path.
        TextWatcher oldWatcher = (TextWatcher) editText.getTag(R.id.etInput);
        if (oldWatcher != null) {
            editText.removeTextChangedListener(oldWatcher);
        }
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.etInput, watcher);
    }
}
