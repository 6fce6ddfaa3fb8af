/*
 * Draws the header overlay of a video player: the uploader's avatar, the video description, the
 * uploader's name and a button that installs or launches the video's game. The constructor
 * inflates the layout and attaches click listeners built with this header; the static
 * onInstallClicked and onAvatarClicked take the header to act on. bind stores the video and fills
 * the views, and both click handlers do nothing until a video has been bound. layoutAboveBottomBar
 * places the header above the player's "bottombar" section when that section has a view.
 */
package com.galvera.Galvera.view.videoplayer.components;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.communication.PlayerEventSender;
import com.galvera.Galvera.data.GameData;
import com.galvera.Galvera.data.VideoData;
import com.galvera.Galvera.util.PackageUtil;
import com.galvera.Galvera.view.GalveraImageButton;
import com.galvera.Galvera.view.GameLauncher;
import com.galvera.Galvera.view.NavigationMode;
import com.galvera.Galvera.view.OpenGameStoreTask;
import com.galvera.Galvera.view.ViewNavigator;
import com.galvera.Galvera.view.videoplayer.BaseOverlayView;
import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.OverlayComponent;
import com.galvera.Galvera.view.videoplayer.PlayerSection;
import com.galvera.Galvera.view.videoplayer.PlayerState;
import com.galvera.Galvera.view.videoplayer.VideoPlayerController;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameHeaderView extends BaseOverlayView implements OverlayComponent  
{
    private GalveraImageButton avatarButton;

    private TextView descriptionView;
    private TextView uploaderView;
    VideoData videoData;
    private Button installButton;
    View headerView;
    
    public GameHeaderView(Context context) {
        super(context);
        // Registers the error, idle and completed player states with the base overlay. No other
        // states are registered.
        registerState(PlayerState.ERROR);
        registerState(PlayerState.IDLE);
        registerState(PlayerState.COMPLETED);
        
        headerView = inflate(R.layout.galvera_video_header);
        avatarButton = (GalveraImageButton)headerView.findViewById(R.id.userAvatarButton);
        descriptionView = (TextView)headerView.findViewById(R.id.videoDescription);
        uploaderView = (TextView)headerView.findViewById(R.id.videoUploaderUsername);
        installButton = (Button)headerView.findViewById(R.id.installButton);
        
        installButton.setOnClickListener(new InstallClickListener(this));
        avatarButton.setOnClickListener(new AvatarClickListener(this));
    }

    // Opens the store page when the game is not installed, otherwise launches the game.
    static void onInstallClicked(GameHeaderView header) {
        // videoData stays null until bind runs, so clicks before that are ignored.
        if (header.videoData != null) {
            GameData game = header.videoData.game;
            if (!PackageUtil.isInstalled(game.packageName)) {
                // Playback pauses first, and the store task is posted to the header view's message
                // queue. That task runs after the current click has been handled.
                header.videoPlayer.pause();
                header.headerView.post(new OpenGameStoreTask(game));
                // The click is only reported when the player is a VideoPlayerController. The store
                // still opens for any other player type.
                if (header.videoPlayer instanceof VideoPlayerController) {
                    PlayerEventSender.send((VideoPlayerController) header.videoPlayer,
                            "appstoreButton", null, "event/click");
                }
            } else {
                GameLauncher.launch(game.packageName);
                if (header.videoPlayer instanceof VideoPlayerController) {
                    PlayerEventSender.send((VideoPlayerController) header.videoPlayer,
                            "playgameButton", null, "event/click");
                }
            }
        }
    }

    // Reports the click and opens the uploader's profile.
    static void onAvatarClicked(GameHeaderView header) {
        if (header.videoData != null) {
            if (header.videoPlayer instanceof VideoPlayerController) {
                JSONObject event = new JSONObject();
                try {
                    // If put throws, the event is still sent, without the user id.
                    event.put("user_id", header.videoData.userId);
                } catch (JSONException e) {
                    // the event is sent without the id
                }
                PlayerEventSender.send((VideoPlayerController) header.videoPlayer,
                        "playerUserProfile", event, "event/player");
            }
            // The profile path is built from the user id; an id of 42 gives "/users/42". The
            // profile opens whatever the player type is.
            ViewNavigator.open("/users/" + header.videoData.userId, NavigationMode.OLD_OR_NEW_ACTIVITY,
                    new ProfileOpenCallback(header));
        }
    }

    @Override
    public final void bind(VideoData video) {
        // The bound video is stored so that later clicks use the most recently bound video.
        videoData = video;
        avatarButton.setNormalStateUrl(videoData.user.avatarUrl);
        descriptionView.setText(videoData.description);
        uploaderView.setText(getString(R.string.galvera_by_text) + " " + videoData.user.username);
        // The button shows only when it exists, the game has a non-empty package name, a context
        // exists, and that name does not contain this app's own package name. For example, host
        // "org.sample" and game "org.sample.game" leave the button hidden.
        if (installButton != null && videoData.game != null && videoData.game.packageName != null && videoData.game.packageName.length() > 0 && context != null && !videoData.game.packageName.contains(context.getPackageName())) {
            installButton.setVisibility(View.VISIBLE);
            
            // The label is fixed when bind runs and is not updated after an install.
            // onInstallClicked checks installation again on each click, so the action follows the
            // current state.
            if (PackageUtil.isInstalled(videoData.game.packageName)) {
                installButton.setText(R.string.galvera_launch_game_text);
            } else {
                installButton.setText(R.string.galvera_install_game_text);
            }
        } else if (installButton != null) {
            installButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void layoutAboveBottomBar(GalveraGenericVideoPlayerView videoplayer) {
        PlayerSection videoplayerBottomBar = videoplayer.getSection("bottombar");
        RelativeLayout.LayoutParams headerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Without a bottom-bar section or its view, no ABOVE rule is added. The header then takes
        // the RelativeLayout's default position, at full width and wrapped height.
        if (videoplayerBottomBar != null && videoplayerBottomBar.getView() != null) {
            headerLayout.addRule(RelativeLayout.ABOVE, videoplayerBottomBar.getView().getId());
        } 
        headerView.setLayoutParams(headerLayout);
    }

    @Override
    public final View getHeaderView() {
        return headerView;
    }

    @Override
    public final String getName() {
        return "header";
    }
}
