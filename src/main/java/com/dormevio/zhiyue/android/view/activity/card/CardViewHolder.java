/*
 * Holds the views of one card feed row. The constructor looks up the child views once, and bind
 * fills them from a CardMetaAtom whenever the row is reused. bind resets the avatar and main
 * image, then sets the title and optional share label. Next it shows either the first video's
 * cover and click listener, through loadVideos, or one article image with an image count, through
 * loadImage. Last come the source name and avatar, a date and the comment count.
 */
package com.dormevio.zhiyue.android.view.activity.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardViewHolder extends ListAdapter.FeedItemHolder
		implements CardListAdapter.CardBinder {
	View view;
	Context context;
	TextView titleText;
	LinearLayout imagesLayout;
	FrameLayout image1Frame;
	RoundImageView image1;
	TextView imagesCountText;
	FrameLayout userAvatarLayout;
	ImageView userAvatarImage;
	TextView userNameText;
	TextView dateText;
	TextView date2Text;
	TextView commentsCountText;
	TextView shareText;
	ImageView videoMaskImage;
	ImageView commentsCountImage;

	public CardViewHolder(View view, Context context) {
		this.view = view;
		this.context = context;

		titleText = (TextView) view.findViewById(R.id.text_title);
		imagesLayout = (LinearLayout) view.findViewById(R.id.lay_images);
		image1Frame = (FrameLayout) view
				.findViewById(R.id.frame_image_1);
		image1 = (RoundImageView) view.findViewById(R.id.image_1);
		image1.setDrawingCacheEnabled(false);
		imagesCountText = (TextView) view
				.findViewById(R.id.text_images_count);

		userAvatarLayout = (FrameLayout) view.findViewById(R.id.lay_user_avatar);
		userAvatarImage = (ImageView) view
				.findViewById(R.id.image_user_avatar);
		userNameText = (TextView) view.findViewById(R.id.text_user_name);
		dateText = (TextView) view.findViewById(R.id.text_date);
		date2Text = (TextView) view.findViewById(R.id.text_date2);
		commentsCountText = (TextView) view
				.findViewById(R.id.text_comments_count);
		shareText = (TextView) view.findViewById(R.id.text_share);
		videoMaskImage = (ImageView) view
				.findViewById(R.id.iv_fin_video_mask);
		commentsCountImage = (ImageView) view
				.findViewById(R.id.image_comments_count);
	}

	@Override
	public void bind(CardMetaAtom atom) {
		// Clears the main image and restores the default avatar, so a reused row does not keep the
		// previous item's pictures.
		resetViews();

		titleText.setText(atom.getArticleTitle());

		// Only a share score of exactly 1 shows the share label, and the title is then indented
		// with leading spaces. The label uses the article's own text when it is non-blank,
		// otherwise a default string.
		if (atom.getArticle() != null
				&& atom.getArticle().getShareExtScore() == 1) {
			titleText.setText("　　  " + atom.getArticleTitle());
			shareText.setVisibility(View.VISIBLE);
			if (StringUtils.isNotBlank(atom.getArticle()
					.getShareExtScoreText()))
				shareText.setText(atom.getArticle().getShareExtScoreText());
			else
				shareText.setText(R.string.text_share_item_list);
		} else {
			shareText.setVisibility(View.GONE);
		}

		Article article = atom.getArticle();
		// The image area starts hidden and reappears only when a video cover or an article image
		// is found. It stays hidden when the article has no content.
		imagesLayout.setVisibility(View.GONE);
		if (article.getContent() != null) {

			// 视屏处理
			List<VideoBvo> videos = article.getVideos();
			// Only the first video is used. Its tracking parameters use the MY_LIKE entrance with
			// detail "video" and are handed to the video click listener.
			if (videos != null && videos.size() != 0 && videos.get(0) != null) {
				ArticleViewTask.ViewArticleParams viewArticleParam = ArticleViewTask
						.ofEntrance(ArticleViewTask.ViewEntrance.MY_LIKE,
								atom.getArticleId(), 0,
								ArticleViewTask.statInfo(atom.getArticle()));
				viewArticleParam.detail = "video";
				loadVideos(videos, viewArticleParam);
			} else {
				// The image path removes the frame's click listener and makes it unclickable,
				// because a reused row may still carry a video listener.
				videoMaskImage.setVisibility(View.GONE);
				image1Frame.setOnClickListener(null);
				image1Frame.setClickable(false);
				HashMap<String, ImageInfo> images = article.getContent()
						.getImages();
				ImageInfo image = null;
				// The image is the one keyed by the article's image id in the images map. If there
				// is none, the first entry of the image list is used. If both are absent, the
				// image area stays hidden.
				if (StringUtils.isNotBlank(article.getImageId())
						&& images != null)
					image = images.get(article.getImageId());
				if (image == null
						&& article.getContent().getImageInfos() != null
						&& article.getContent().getImageInfos().size() > 0)
					image = article.getContent().getImageInfos().get(0);

				if (image != null) {
					imagesLayout.setVisibility(View.VISIBLE);
					image1.setVisibility(View.VISIBLE);
					List<String> images2 = new ArrayList<String>(0);
					loadImage(image1, image1Frame, image, images2, 0, article);

					// The count text is shown only for more than one image. For example, 3 images
					// displays the formatted count. With 0 or 1 images it becomes INVISIBLE, which
					// keeps its layout space.
					int imagesCount = article.getContent().getImageInfos() == null ? 0
							: article.getContent().getImageInfos().size();
					imagesCountText.setText(String.format(
							context.getString(R.string.forum_images_count),
							imagesCount));
					if (imagesCount > 1)
						imagesCountText.setVisibility(View.VISIBLE);
					else
						imagesCountText.setVisibility(View.INVISIBLE);
				}
			}
		}

		userNameText.setVisibility(View.VISIBLE);
		userAvatarImage.setVisibility(View.VISIBLE);
		userAvatarLayout.setVisibility(View.VISIBLE);

		String sourceName = article.getSourceName();
		String sourceImageId = article.getSourceImageId();
		userNameText
				.setText(TextUtils.isEmpty(sourceName) ? context
						.getString(R.string.admin_name) : sourceName);
		if (TextUtils.isEmpty(sourceImageId)) {
			ImageLoaderHolder.getInstance().displayDrawable(R.drawable.ic_launcher,
					userAvatarImage);
		} else {
			ImageLoaderHolder.getInstance().displayImageId(sourceImageId, userAvatarImage);
		}
		// A clip metadata id equal to "1028" hides both date views. Otherwise, a positive comment
		// count puts the date in dateText and a zero count puts it in date2Text, so one date view
		// shows.
		if (atom.getClip() != null
				&& atom.getClip().getMeta() != null
				&& StringUtils.equals(atom.getClip().getMeta().getId(),
						"1028")) {
			dateText.setVisibility(View.INVISIBLE);
			date2Text.setVisibility(View.GONE);
		}
		else if (article.getStat().getCommentCount() > 0) {
			dateText.setVisibility(View.VISIBLE);
			dateText.setText(DateUtils.formatTime(article.getUpdateTime()));
			date2Text.setVisibility(View.GONE);
		} else {
			date2Text.setVisibility(View.VISIBLE);
			date2Text.setText(DateUtils.formatTime(article.getUpdateTime()));
			dateText.setVisibility(View.GONE);
		}

		// The comment icon and number appear together, and only for a positive count.
		if (article.getStat().getCommentCount() > 0) {
			commentsCountImage.setVisibility(View.VISIBLE);
			commentsCountText.setVisibility(View.VISIBLE);
			commentsCountText.setText(Integer.toString(article.getStat()
					.getCommentCount()));
		} else {
			commentsCountImage.setVisibility(View.GONE);
			commentsCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the first video's cover, with the mask, loaded from its URL, and hides the image
	 * count. When the cover URL is empty, the whole image area is hidden, but a click listener is
	 * still set. A non-empty mp4 address gets the video listener. An empty one gets the do-nothing
	 * listener, which replaces any stale one.
	 */
	private void loadVideos(List<VideoBvo> videos,
			ArticleViewTask.ViewArticleParams viewArticleParam) {
		if (videos != null && videos.size() != 0 && videos.get(0) != null) {
			String videoImg = videos.get(0).getImage();
			String videoUrl = videos.get(0).getMp4();
			if (!TextUtils.isEmpty(videoImg)) {
				imagesCountText.setVisibility(View.GONE);
				imagesLayout.setVisibility(View.VISIBLE);
				image1Frame.setVisibility(View.VISIBLE);
				image1.setVisibility(View.VISIBLE);
				videoMaskImage.setVisibility(View.VISIBLE);
				ImageLoaderHolder.getInstance().displayUrl(videoImg, image1);
			} else {
				imagesLayout.setVisibility(View.GONE);
				image1Frame.setVisibility(View.GONE);
				image1.setVisibility(View.GONE);
				imagesCountText.setVisibility(View.GONE);
				videoMaskImage.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(videoUrl)) {
				image1Frame.setOnClickListener(new CardVideoClickListener(this, viewArticleParam, videoUrl));
			} else {
				image1Frame.setOnClickListener(new CardEmptyClickListener(this));
			}
		} else {
			image1Frame.setVisibility(View.GONE);
			imagesLayout.setVisibility(View.GONE);
		}
	}

	private void resetViews() {
		userAvatarImage.setImageResource(R.drawable.default_avatar);
		image1.setImageResource(0);
	}

	/**
	 * The frame parameter shadows the field. The frame is shown and the image loaded only when the
	 * image id is non-blank. Otherwise the frame becomes INVISIBLE, which keeps its space in the
	 * layout.
	 */
	private void loadImage(ImageView image, FrameLayout image1Frame,
						   ImageInfo imageInfo, List<String> detailImages, int position,
						   Article article) {

		if (imageInfo != null
				&& StringUtils.isNotBlank(imageInfo.getImageId())) {
			image1Frame.setVisibility(View.VISIBLE);
			ImageLoaderHolder.getInstance().displayImageInfo(imageInfo, image);
		} else {
			image1Frame.setVisibility(View.INVISIBLE);
		}
	}
}
