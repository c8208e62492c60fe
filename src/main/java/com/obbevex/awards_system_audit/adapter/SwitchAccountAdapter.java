/*
 * Lists saved login accounts, giving the account that matches the current user its own layout. The
 * view type comes from comparing UserInfo's current model id with each model id turned into a
 * string. onBindViewHolder recomputes that type to pick which holder class to cast to and fill
 * with name, role and area. Row taps and delete taps go to OnAccountClickListener by adapter
 * position, and the current account's row offers only the tap. The list starts null and counts as
 * empty until setModels is called.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.UserAccountModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;

import java.util.ArrayList;

/**
 * 选择登录的账号
 */
public class SwitchAccountAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Null until setModels; getItemCount reports 0 meanwhile, so no bind or type lookup reads it.
     */
    private ArrayList<UserAccountModel> models;
    private static final int ITEM_SELECTED_ACCOUNT = 0;
    private static final int ITEM_UNSELECTED_ACCOUNT = 1;

    private OnAccountClickListener listener;

    public SwitchAccountAdapter(Activity activity, OnAccountClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the other-account layout gets the Activity, and only its holder wires a delete
        // button.
        if(viewType == ITEM_SELECTED_ACCOUNT){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_switch_account,parent,false);
            return new SelectedAccountViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_account,parent,false);
            return new UnselectedAccountViewHolder(view,activity);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed instead of read from the holder; the two agree as long as the
        // list and the current user have not changed since the last notify.
        if(getItemViewType(position) == ITEM_SELECTED_ACCOUNT){
            SelectedAccountViewHolder viewHolder = (SelectedAccountViewHolder) holder;
            UserAccountModel model = models.get(position);
            viewHolder.username.setText(model.getUserName());
            viewHolder.position.setText(model.getRoleName());
            viewHolder.jurisdictions.setText(model.getAreaName());
        }else {
            UnselectedAccountViewHolder viewHolder = (UnselectedAccountViewHolder) holder;
            UserAccountModel model = models.get(position);
            viewHolder.username.setText(model.getUserName());
            viewHolder.position.setText(model.getRoleName());
            viewHolder.jurisdictions.setText(model.getAreaName());

            if(UserInfo.getInstance().getModel().getId().equals(String.valueOf(model.getId()))){
                viewHolder.selectAccount.setVisibility(View.VISIBLE);
            }else {
                viewHolder.selectAccount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Compares as strings, so a model id of 12 matches only a current-user id of "12". UserInfo's
     * model and its id must be non-null, or the equals call throws.
     */
    @Override
    public int getItemViewType(int position) {
        UserAccountModel model = models.get(position);
        if(UserInfo.getInstance().getModel().getId().equals(String.valueOf(model.getId()))){
            return ITEM_SELECTED_ACCOUNT;
        }else {
            return ITEM_UNSELECTED_ACCOUNT;
        }
    }

    /**
     * Replaces the list wholesale and rebinds all rows; a null list shows nothing.
     */
    public void setModels(ArrayList<UserAccountModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(models != null){
            return models.size();
        }
        return 0;
    }

    public class SelectedAccountViewHolder extends RecyclerView.ViewHolder{

        TextView username;
        TextView position;
        TextView jurisdictions;

        SelectedAccountViewHolder(View view){
            super(view);
            username = view.findViewById(R.id.username);
            position = view.findViewById(R.id.position);
            jurisdictions = view.findViewById(R.id.jurisdictions);

            // The whole row is the click target; the current account has no delete action.
            view.setOnClickListener(v -> {
               if(listener != null){
                   listener.onClick(getAdapterPosition());
               }
            });
        }
    }

    /**
     * Row for any other account. Taps on the main area and on the delete label share one handler
     * and are told apart by view id.
     */
    public class UnselectedAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView username;
        TextView position;
        TextView jurisdictions;
        ImageView selectAccount;
        TextView delete;
        LinearLayout main;
        Activity activity;

        UnselectedAccountViewHolder(View view, Activity activity){
            super(view);
            this.activity = activity;
            username = view.findViewById(R.id.username);
            position = view.findViewById(R.id.position);
            jurisdictions = view.findViewById(R.id.jurisdictions);
            selectAccount = view.findViewById(R.id.select_account);
            delete = view.findViewById(R.id.delete);
            main = view.findViewById(R.id.main);
            main.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index, which can differ from the one it
            // was bound at after the list changes.
            int id = v.getId();
            if(id == R.id.delete){
                if(listener != null){
                    listener.delete(getAdapterPosition());
                }
            }else if(id == R.id.main){
                if(listener != null){
                    listener.onClick(getAdapterPosition());
                }
            }
        }
    }

    /**
     * Positions passed here index straight into the list given to setModels, since there are no
     * header rows.
     */
    public interface OnAccountClickListener {

        void delete(int position);

        void onClick(int position);
    }
}
