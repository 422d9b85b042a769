/*
 * Renders the finance widget from the "finance" payload's accounts array. A single pass sums every
 * balance and every non-null planned amount. Wide mode then fills up to four fixed row slots from
 * the static rows list, hides unused slots and reports how many accounts did not fit. Narrow mode
 * shows only the two sums. Row background colours come from the palette by row index.
 */
package fr.veldenex.life_os_app;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ColorPalette;
import unnamed.FinanceRow;
import unnamed.LifeOsWidgetProvider;
import unnamed.Lists;

/**
 * Widget « Finance ». Grand format : solde total + liste des comptes (nom, solde, « prévu » le cas
 * échéant), bornée aux premières lignes. Mode compact : solde total et prévisionnelle nette.
 */
public final class FinanceWidgetProvider extends LifeOsWidgetProvider {

    /** Les 4 emplacements de lignes de compte du grand format. */
    public static final List<FinanceRow> rows = Lists.listOf(new FinanceRow[]{
            new FinanceRow(R.id.finance_row_1, R.id.finance_row_1_background, R.id.finance_row_1_name, R.id.finance_row_1_planned, R.id.finance_row_1_balance),
            new FinanceRow(R.id.finance_row_2, R.id.finance_row_2_background, R.id.finance_row_2_name, R.id.finance_row_2_planned, R.id.finance_row_2_balance),
            new FinanceRow(R.id.finance_row_3, R.id.finance_row_3_background, R.id.finance_row_3_name, R.id.finance_row_3_planned, R.id.finance_row_3_balance),
            new FinanceRow(R.id.finance_row_4, R.id.finance_row_4_background, R.id.finance_row_4_name, R.id.finance_row_4_planned, R.id.finance_row_4_balance)});

    public final String dataKey;
    public final int narrowLayout;
    public final int wideLayout;

    public FinanceWidgetProvider() {
        dataKey = "finance";
        narrowLayout = R.layout.widget_finance_narrow;
        wideLayout = R.layout.widget_finance;
    }

    @Override
    public final int getWideLayout() { return wideLayout; }

    @Override
    public final int getNarrowLayout() { return narrowLayout; }

    @Override
    public final String getDataKey() { return dataKey; }

    @Override
    public final void renderContent(
            Context context, RemoteViews views, JSONObject p, ColorPalette palette, boolean wide) throws JSONException {
        JSONArray accounts = p.optJSONArray("accounts");
        // A missing or non-array accounts key is treated as no accounts. Wide mode then shows the
        // empty label, and both totals stay at zero.
        if (accounts == null) accounts = new JSONArray();
        int n = accounts.length();

        // Solde total + prévisionnelle nette = somme des « prévu ».
        double total = 0, plannedNet = 0;
        boolean hasPlanned = false;
        for (int i = 0; i < n; i++) {
            // getJSONObject throws JSONException if an entry is not an object, and renderContent
            // passes that exception on to its caller.
            JSONObject account = accounts.getJSONObject(i);
            total += account.optDouble("balance", 0);
            // A missing key also counts as null here. hasPlanned records whether any account
            // carried a planned value, so the narrow forecast is hidden rather than showing a zero
            // when none did.
            if (!account.isNull("planned")) { plannedNet += account.optDouble("planned", 0); hasPlanned = true; }
        }

        if (wide) {
            views.setTextViewText(R.id.finance_total, context.getString(R.string.finance_total, formatCurrency(total, false)));
            views.setViewVisibility(R.id.finance_empty, n == 0 ? View.VISIBLE : View.GONE);

            // Comptes : bornés aux emplacements de lignes.
            int shown = 0;
            for (FinanceRow r : rows) {
                // Once every account is placed, the remaining slots are hidden. The loop keeps
                // running so that every slot is set on each render.
                if (shown >= n) { views.setViewVisibility(r.rowId, View.GONE); continue; }
                JSONObject acc = accounts.getJSONObject(shown);
                views.setViewVisibility(r.rowId, View.VISIBLE);
                // Couleur de fond de la rangée fournie par la palette selon son rang.
                views.setInt(r.backgroundId, "setBackgroundColor", palette.rowColor(shown));
                views.setTextViewText(r.nameId, acc.optString("name"));
                views.setTextViewText(r.balanceId, formatCurrency(acc.optDouble("balance", 0), false));
                // The planned line appears only for accounts that carry a planned value.
                if (acc.isNull("planned")) {
                    views.setViewVisibility(r.plannedId, View.GONE);
                } else {
                    views.setViewVisibility(r.plannedId, View.VISIBLE);
                    views.setTextViewText(r.plannedId, context.getString(R.string.finance_planned,
                            formatCurrency(acc.optDouble("planned", 0), true)));
                }
                shown++;
            }

            // Nombre de comptes qui ne tiennent pas dans les lignes.
            int hidden = n - rows.size();
            if (hidden > 0) {
                views.setViewVisibility(R.id.finance_more, View.VISIBLE);
                views.setTextViewText(R.id.finance_more, context.getString(R.string.finance_more, hidden));
            } else {
                views.setViewVisibility(R.id.finance_more, View.GONE);
            }
        } else {
            views.setTextViewText(R.id.finance_narrow_total, formatCurrency(total, false));
            views.setViewVisibility(R.id.finance_narrow_planned, hasPlanned ? View.VISIBLE : View.GONE);
            // The text is set even when the view is hidden, so it holds the zero sum when no
            // account has a planned amount.
            views.setTextViewText(R.id.finance_narrow_planned, context.getString(R.string.finance_planned,
                    formatCurrency(plannedNet, true)));
        }
    }
}
