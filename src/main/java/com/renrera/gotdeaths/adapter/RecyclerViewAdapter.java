/*
 * Turns a list of Character objects into RecyclerView rows inflated from activity_list_row. Header
 * entries (isCabecera true) are drawn as gray, bold dividers, and all other entries as white cards
 * with a red order badge. onCreateViewHolder builds a ViewHolder that caches the row's views and
 * registers itself as the row's click listener, and onBindViewHolder restyles that holder for the
 * entry at each position. Clicking a non-header row copies that character's fields into an Intent
 * and starts DetailsActivity from the stored context. The list is kept by reference, so its
 * contents when a row is bound or clicked decide what is shown and what opens.
 */
package com.renrera.gotdeaths.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrera.gotdeaths.DetailsActivity;
import com.renrera.gotdeaths.R;
import com.renrera.gotdeaths.model.Character;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private Context context;
    private List<Character> characterList;

    public RecyclerViewAdapter(Context context, List<Character> characterList) {
        this.context = context;
        this.characterList = characterList;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {
        // Both branches set text, colors, typeface and visibility on every view because holders
        // are recycled. Otherwise a holder last styled as a header would keep its gray background
        // and hidden views when rebound to a regular row, and the reverse.
        Character character = characterList.get(position);
        if (character.isCabecera()){
            holder.tvCharacterKilled.setText(character.getCharacterKilledMin());
            // On a header row the order badge shows the "season / episode" pair kept in allegiance.
            holder.tvOrder.setText(character.getAllegiance());
            holder.tvAllegiance.setText("");
            holder.tvCharacterKilled.setTextColor(Color.BLACK);
            holder.tvOrder.setBackgroundColor(Color.LTGRAY);
            holder.tvOrder.setTextColor(Color.BLACK);
            holder.tvOrder.setTypeface(null, Typeface.BOLD);
            holder.cardView.setCardBackgroundColor(Color.LTGRAY);
            holder.tvAllegiance.setVisibility(View.GONE);
            holder.idView.setVisibility(View.GONE);
        }
        else {
            holder.tvCharacterKilled.setText(character.getCharacterKilledMin());
            // The Min getters keep long names inside the row by cutting them to their configured
            // limit and ending them with an ellipsis.
            holder.tvAllegiance.setText(character.getAllegianceMin());
            holder.tvOrder.setText(character.getOrder());
            holder.tvCharacterKilled.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvOrder.setBackgroundColor(Color.RED);
            holder.tvOrder.setTextColor(Color.WHITE);
            holder.tvOrder.setTypeface(null, Typeface.NORMAL);
            holder.cardView.setCardBackgroundColor(Color.WHITE);
            holder.tvAllegiance.setVisibility(View.VISIBLE);
            holder.idView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return characterList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView tvCharacterKilled, tvAllegiance, tvOrder;
        public CardView cardView;
        public View idView;
        private String TAG = "GOT_APP";

        /**
         * The whole row view gets this holder as its click listener, so a tap anywhere on the card
         * reaches onClick.
         */
        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            tvCharacterKilled = view.findViewById(R.id.tvCharacterKilled);
            tvAllegiance = view.findViewById(R.id.tvAllegiance);
            tvOrder = view.findViewById(R.id.tvOrder);
            cardView = view.findViewById(R.id.cardView);
            idView = view.findViewById(R.id.idView);
        }

        @Override
        public void onClick(View v) {
            //Handle action when card is clicked.
            int itemPosition = getAdapterPosition();
            // Header rows ignore clicks. Other rows pass every field as a string extra,
            // untruncated, with order carrying the "# " prefix added by getOrder.
            Character character = characterList.get(itemPosition);
            if (!character.isCabecera()) {
                Intent i = new Intent(context, DetailsActivity.class);
                i.putExtra("character_killed", character.getCharacterKilled());
                i.putExtra("allegiance", character.getAllegiance());
                i.putExtra("order", character.getOrder());
                i.putExtra("season", character.getSeason());
                i.putExtra("episode", character.getEpisode());
                i.putExtra("killer", character.getKiller());
                i.putExtra("method", character.getMethod());
                i.putExtra("method_cat", character.getMethodCategoria());
                i.putExtra("reason", character.getReason());
                i.putExtra("location", character.getLocation());
                i.putExtra("importance", character.getImportance());
                context.startActivity(i);
            }
        }
    }
}
