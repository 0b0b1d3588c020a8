/*
 * Reads the list extra once into a field that the inner adapter then reads for every row, so the
 * field must be set before the adapter is attached. Opening also fills the native ad container.
 * Tapping a row goes through sendMessage, which returns the chosen text to the caller and closes
 * this screen. The Up arrow leaves without setting a result.
 */
package com.peltatia.wallpaperframes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatia.wallpaperframes.R;
import com.sm.tracking.AdUtils;
import com.sm.tracking.SMProjectAppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the texts of the "list" extra. A tap finishes with result code 4 and the text as "msg";
 * an empty list shows a notice instead.
 */
public class MessageListActivity extends SMProjectAppCompatActivity {
    public static final int MESSAGE_RESULT = 4;
    private ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_layout);
        // getStringArrayListExtra returns null when the extra is absent. The next lines replace
        // that with an empty list, so the isEmpty and size calls below never see null.
        list = getIntent().getStringArrayListExtra("list");
        if (list == null) {
            list = new ArrayList<>();
        }
        AdUtils.INSTANCE.showNativeBanner(this, findViewById(R.id.nativeAdContainer));

        // The window's action bar (the manifest gives this screen the app theme) carries the
        // title and the back arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Select a message");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The notice and the list depend on the same field. With no texts, the notice shows and
        // the adapter reports zero rows.
        findViewById(R.id.noMessage).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new MessageAdapter());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back. It finishes without calling setResult, so the caller gets no "msg"
        // extra.
        onBackPressed();
        return true;
    }

    private void sendMessage(String msg) {
        Intent i = new Intent();
        i.putExtra("msg", msg);
        // The result must be set before finish so that it is delivered to the calling activity.
        setResult(MESSAGE_RESULT, i);
        finish();
    }

    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView msgText;

            MyViewHolder(View view) {
                super(view);
                msgText = view.findViewById(R.id.msgText);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_row, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.msgText.setText(list.get(position));
            // The listener looks up the text by the holder's position at click time, not by the
            // bound position, because holders are reused as rows scroll.
            holder.itemView.setOnClickListener(v -> sendMessage(list.get(holder.getAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            // The row count follows the list, so an empty list gives zero rows.
            return list.size();
        }
    }
}
