/*
 * Starts the station's stream as soon as the view is created and uses the metadata TextView's text
 * as the play state: non-empty means playing, so the button stops the stream and clears it; empty
 * means stopped, so the button plays again. The TextView is held in a static field so the static
 * play and clearMetadata can reach it without an instance. Each new view replaces it.
 */
package gr.renrivia.rainbow.Stations.Player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;

/**
 * Plays a station's stream, shows the station as the metadata and switches between Stop and Play.
 */
public class PlayerFragment extends Fragment {

    /**
     * Points at the metadata view of the most recently created player view; its length is the
     * playing flag read by the button.
     */
    private static TextView metadata;

    public static PlayerFragment newInstance(String link, String name) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putString("link", link);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        final String link = getArguments().getString("link");
        final String name = getArguments().getString("name");
        MenuActivity.setTitleToolBar(AppService.applicationname, name);
        MenuActivity.hideFavoriteIcon(true);
        metadata = view.findViewById(R.id.metadata);
        final Button button = view.findViewById(R.id.play_stop);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is set only by play and cleared only by clearMetadata, so non-empty text
                // means a stream was started and not yet stopped.
                if (metadata.length() > 0) {
                    clearMetadata();
                    AppService.stopStreaming();
                    MenuActivity.showNowPlaying(false);
                    button.setText(R.string.play);
                } else {
                    play(link, name);
                    button.setText(R.string.stop);
                }
            }
        });
        // Streaming starts without a tap each time the view is created, and the button then reads
        // "Stop" only after a first toggle.
        play(link, name);
        return view;
    }

    /**
     * Needs metadata assigned, which holds because it is called only from onCreateView and its
     * listener.
     */
    private static void play(String link, String name) {
        AppService.startStreaming(link, name);
        metadata.setText(name);
    }

    public static void clearMetadata() {
        // clearMetadata is public and static, so it may run before any player view exists; the
        // null check covers that case.
        if (metadata != null) {
            metadata.setText("");
        }
    }
}
