package com.selrilio.askme.fragments.messenger;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selrilio.askme.R;
import com.selrilio.askme.model.messenger.Level;
import com.selrilio.askme.model.messenger.MessengerQuestion;
import com.selrilio.askme.ui.messenger.MessengerInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import tyrantgit.explosionfield.ExplosionField;

/**
 * Dialog animating the change from the previous level to the current one; the host must implement
 * OnLevelUpFragmentExitListener.
 */
public class MyDialogBaseFragment extends DialogFragment {

    @BindView(R.id.my_dialog_image_new)
    CircleImageView imageNew;
    @BindView(R.id.my_dialog_image_old)
    CircleImageView imageOld;
    @BindView(R.id.my_dialog_title_new)
    TextView titleNew;
    @BindView(R.id.my_dialog_title_old)
    TextView titleOld;
    @BindView(R.id.my_dialog_description)
    TextView description;
    @BindView(R.id.my_dialog_points_until)
    TextView pointsUntil;

    /**
     * The level reached: in level_drawables, entry getLevel()-1 is shown as new and getLevel()-2 as old.
     */
    private Level level;
    /**
     * This {@link MessengerQuestion} is handed back to the listener when the dialog pauses.
     */
    private MessengerQuestion messengerQuestion;
    private MessengerInterface.OnLevelUpFragmentExitListener mListener;
    private static final String LEVEL = "LEVEL";

    public static MyDialogBaseFragment newInstance(Level level, MessengerQuestion messengerQuestion) {
        MyDialogBaseFragment myDialogFragment = new MyDialogBaseFragment();
        myDialogFragment.setParams(level, messengerQuestion);
        return myDialogFragment;
    }

    @OnClick(R.id.my_dialog_ok_button)
    void myDismiss() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt by the system gets its level back from the arguments.
        level = new Gson().fromJson(getArguments().getString(LEVEL), Level.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.my_dialog, container, false);
        ButterKnife.bind(this, view);

        String[] levelNameArray = getResources().getStringArray(R.array.level_name_array);
        String[] levelTextArray = getResources().getStringArray(R.array.level_descriptions_array);
        TypedArray levelDrawables = getResources().obtainTypedArray(R.array.level_drawables);

        // Arrays are zero-based, so getLevel() must be at least 2. For level 3, entry 2 is new and
        // entry 1 is old. getResourceId yields -1 when an entry holds no resource.
        imageNew.setImageResource(levelDrawables.getResourceId(level.getLevel() - 1, -1));
        imageOld.setImageResource(levelDrawables.getResourceId(level.getLevel() - 2, -1));
        titleNew.setText(levelNameArray[level.getLevel() - 1]);
        titleOld.setText(levelNameArray[level.getLevel() - 2]);
        description.setText(levelTextArray[level.getLevel() - 1]);
        // For level 3 with xpTotal 120 this reads "🌟 120 <points_until> 4!".
        pointsUntil.setText("🌟 " + level.getXpTotal() + " " + getString(R.string.points_until) + " " + (level.getLevel() + 1) + "!");
        // After a short delay, explode the old level and reveal the new one
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The callback can run after the dialog has left its activity; the null check
                // skips the animation in that case.
                if (getActivity() != null) {
                    ExplosionField explosionField = ExplosionField.attach2Window(getActivity());
                    explosionField.explode(imageOld);
                    explosionField.explode(titleOld);
                    titleNew.setVisibility(View.VISIBLE);
                    imageNew.setVisibility(View.VISIBLE);
                }
            }
        }, 1000L);
        // Every resource id has been read by this point; the TypedArray must not be touched after
        // recycle.
        levelDrawables.recycle();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MessengerInterface.OnLevelUpFragmentExitListener) {
            mListener = (MessengerInterface.OnLevelUpFragmentExitListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement AboutInterface");
        }
    }

    /**
     * Both overloads set the listener, so it is assigned whichever one the platform calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MessengerInterface.OnLevelUpFragmentExitListener) {
            mListener = (MessengerInterface.OnLevelUpFragmentExitListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement AboutInterface");
        }
    }

    @Override
    public void onPause() {
        // Runs on every pause, not just on dismissal, and before super.onPause; the listener is
        // non-null only between attach and detach. A dialog rebuilt by the system has no question
        // to hand back: its new activity loads the conversation itself.
        if (messengerQuestion != null) mListener.resume(messengerQuestion);
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        // retrieve display dimensions
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        Window window = getDialog().getWindow();

        // Size the dialog to 95% of the screen in each dimension
        if (window != null) {
            // Keeps 95% of each dimension with integer division: a 1080-pixel width becomes 1080 -
            // 54 = 1026.
            window.setLayout(width - width / 20, height - height / 20);
        }
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        if (dialog.getWindow() != null) {
            // Window features have to be requested before content is set, which DialogFragment
            // does later, so it is done here.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must be called before the fragment is added: the level goes into the arguments, which onCreate
     * reads back before onCreateView dereferences it.
     */
    protected void setParams(Level level, MessengerQuestion messengerQuestion) {
        this.level = level;
        this.messengerQuestion = messengerQuestion;
        Bundle args = new Bundle();
        args.putString(LEVEL, new Gson().toJson(level));
        setArguments(args);
    }

}
