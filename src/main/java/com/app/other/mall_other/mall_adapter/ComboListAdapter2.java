/*
 * Binds one item_combo row per product package, showing the package name and then one
 * layout_item_combo sub-row per SKU inside the ll_combo container. BaseQuickAdapter calls convert
 * for each position and may pass a reused holder, so convert empties the container before adding
 * rows. The stored Context is used only to inflate the sub-rows. The nested ViewData type
 * separately holds a combo name and a list of item rows.
 */
package com.app.other.mall_other.mall_adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.other.R;
import com.app.other.mall_other.mall_adapter.bean.ProductDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ComboListAdapter2 extends BaseQuickAdapter<ProductDetail.ProductPackageVosBean, BaseViewHolder> {

    private Context context;

    public ComboListAdapter2(Context context, List<ProductDetail.ProductPackageVosBean> data) {
        super(R.layout.item_combo, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductDetail.ProductPackageVosBean item) {
        // The name gets two spaces and a bullet in front, so a package named "A" shows as "  •A".
        helper.setText(R.id.tv_combo_name,"  •"+item.getName());
        // Rows from an earlier bind are cleared before this package's rows are appended.
        LinearLayout linearLayout = helper.itemView.findViewById(R.id.ll_combo);
        linearLayout.removeAllViews();
        // One sub-row per SKU: an empty SKU list leaves only the name, and a null list would throw
        // at size().
        for (int i = 0; i < item.getSkuIns().size(); i++) {
            // Each sub-row is inflated fresh with no parent, so views are not reused between
            // binds.
            LinearLayout linearLayout2 = (LinearLayout) View.inflate(context, R.layout.layout_item_combo, null);
            TextView tv_product_name = linearLayout2.findViewById(R.id.tv_product_name);
            tv_product_name.setText(item.getSkuIns().get(i).getSkuName());
            TextView tv_unit = linearLayout2.findViewById(R.id.tv_unit);
            tv_unit.setText("("+item.getSkuIns().get(i).getUnit()+")");
            TextView tv_price = linearLayout2.findViewById(R.id.tv_price);
            tv_price.setText("¥"+item.getSkuIns().get(i).getPrice());
            // The three text views are detached and then re-added in name, unit, price order;
            // addView throws for a view that still has a parent, so the removal must come first.
            linearLayout2.removeAllViews();

            linearLayout2.addView(tv_product_name);
            linearLayout2.addView(tv_unit);
            linearLayout2.addView(tv_price);
            // Sub-rows stack in the same order as getSkuIns(), e.g. two SKUs give two sub-rows
            // under the name.
            linearLayout.addView(linearLayout2);
        }
    }

    /**
     * Itemdata is an inner, non-static class, so each Itemdata can only be created through an
     * enclosing ViewData instance.
     */
    public static class ViewData {
        public String tv_combo_name;
        public List<Itemdata> itemdata = new ArrayList<>();

        public class Itemdata {
            public String tv_product_name;
            public String tv_unit;
            public String tv_price;

            public Itemdata(String tv_product_name, String tv_unit, String tv_price) {
                this.tv_product_name = tv_product_name;
                this.tv_unit = tv_unit;
                this.tv_price = tv_price;
            }

            public String getTv_product_name() {
                return tv_product_name;
            }

            public void setTv_product_name(String tv_product_name) {
                this.tv_product_name = tv_product_name;
            }

            public String getTv_unit() {
                return tv_unit;
            }

            public void setTv_unit(String tv_unit) {
                this.tv_unit = tv_unit;
            }

            public String getTv_price() {
                return tv_price;
            }

            public void setTv_price(String tv_price) {
                this.tv_price = tv_price;
            }
        }
    }
}
