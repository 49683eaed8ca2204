/*
 * Gives screens one asynchronous entry point for each service-account operation. Each public
 * method wraps its arguments in a small AsyncQueryTask subclass, attaches the caller's
 * AsyncLoadCallback with setCallback, and starts it with execute. Every task is built with this
 * object and reaches the managers and the app id through its zhiyueModel and zhiyueApplication
 * fields, so all requests share the same manager instances. Paged lists are held by the service
 * account manager, not here. The loadFirst calls with refresh clear that stored list, and the
 * loadMore calls return the manager's list after loading, so both calls of a pair work on the same
 * stored state.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.PostReviewMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.ProductModifyMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask.AsyncLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务号相关接口的异步调用封装.
 */
public class ServiceAccountRequests {

	/**
	 * The tasks read this to get the app id that is sent with the provider and order queries.
	 */
	final ZhiyueApplication zhiyueApplication;
	/**
	 * This is fetched once in the constructor. The tasks reach the service account manager and the
	 * user manager through it.
	 */
	final ZhiyueModel zhiyueModel;

	public ServiceAccountRequests(ZhiyueApplication app) {
		zhiyueApplication = app;
		zhiyueModel = app.getZhiyueModel();
	}

	/**
	 * 处理token变更
	 */
	public void handleTokenChanged(AsyncLoadCallback<Boolean> callback) {
		// Unlike the other calls, this one goes through the user manager; the callback gets the
		// Boolean that handleTokenChanged returns.
		new TokenChangedTask(this).setCallback(callback).execute();
	}

	/**
	 * 获取用户地址列表
	 */
	public void listAddress(
			AsyncLoadCallback<AddressDetailMetas> callback) {
		new ListAddressTask(this).setCallback(callback)
				.execute();
	}

	/**
	 * 新建地址
	 */
	public void createAddress(AddressDetailMeta meta,
			AsyncLoadCallback<ActionMessage> callback) {
		new CreateAddressTask(this, meta)
				.setCallback(callback).execute();
	}

	/**
	 * 更新地址
	 */
	public void updateAddress(AddressDetailMeta meta,
			AsyncLoadCallback<ActionMessage> callback) {
		new UpdateAddressTask(this, meta).setCallback(callback)
				.execute();
	}

	/**
	 * 删除地址
	 */
	public void deleteAddress(String addressId,
			AsyncLoadCallback<ActionMessage> callback) {
		new DeleteAddressTask(this, addressId)
				.setCallback(callback).execute();
	}

	/**
	 * 设置默认地址
	 */
	public void setDefaultAddress(String address_id,
			AsyncLoadCallback<ActionMessage> callback) {
		new SetDefaultAddressTask(this, address_id).setCallback(callback)
				.execute();
	}

	/**
	 * 获取主营列表
	 */
	public void listCategories(
			final AsyncLoadCallback<ArrayList<IdNameMeta>> callback) {
		new ListCategoriesTask(this).setCallback(callback).execute();
	}

	/**
	 * 获取二级主营列表
	 */
	public void listSubCategories(String parentId,
			final AsyncLoadCallback<ArrayList<IdNameMeta>> callback) {
		new ListSubCategoriesTask(this, parentId).setCallback(callback).execute();
	}

	/**
	 * 通过传区域id获得子区域列表
	 */
	public void listRegions(String provider_id,
			final AsyncLoadCallback<ArrayList<IdNameMeta>> callback) {
		new ListRegionsTask(this, provider_id).setCallback(callback).execute();

	}

	/*************************************************************
	 * 产品收藏相关API
	 */

	/**
	 * 判断是否可以收藏商品
	 */
	public void checkCanFavor(String productId, AsyncLoadCallback<CanFavorMeta> callback) {
		new CanFavorTask(this, productId).setCallback(callback)
				.execute();
	}

	/**
	 * 收藏商品
	 */
	public void favorProduct(String productId, AsyncLoadCallback<ActionMessage> callback) {
		new DoFavorTask(this, productId).setCallback(callback).execute();
	}

	/**
	 * 取消收藏
	 */
	public void undoFavorProduct(String productId, AsyncLoadCallback<ActionMessage> callback) {
		new UndoFavorTask(this, productId).setCallback(callback).execute();
	}

	public void invalidAccountFavors(AsyncLoadCallback<ActionMessage> callback) {
		// No product id is involved; the task calls accountFavorsInvalid on the manager, and the
		// callback gets its ActionMessage.
		new InvalidFavorsTask(this).setCallback(callback).execute();
	}

	/**
	 * 拉取收藏列表
	 */
	public void listFavors(int page, AsyncLoadCallback<ProductMetas> callback) {
		// The page goes unchanged to listFavors. This class keeps no favor paging state, so the
		// caller tracks which page comes next.
		new ListFavorsTask(this, page).setCallback(callback).execute();
	}

	/**
	 * 获取用户某一个订单的信息
	 */
	public void getOrder(String orderId, AsyncLoadCallback<OrderDetailMeta> callback) {
		new GetOrderTask(this, orderId).setCallback(callback)
				.execute();
	}

	/**
	 * 获取服务商信息
	 */
	public void getProvider(AsyncLoadCallback<ProviderRespMeta> callback) {
		// The provider is looked up by the application's app id, not by a caller argument.
		new GetProviderTask(this).setCallback(callback).execute();
	}

	/**
	 * 修改服务商账号信息
	 */
	public void modifyProvider(Object param, AsyncLoadCallback<ActionMessage> callback) {
		// The param is typed Object and reaches modifyProvider unchanged, so its shape is whatever
		// that manager method accepts.
		new ModifyProviderTask(this, param)
				.setCallback(callback).execute();
	}

	/**
	 * 创建商品
	 */
	public void createServiceProduct(final ProductMeta meta, final List<ImageDraftImpl> imageDrafts,
			List<ImageDraftImpl> descriptionImageDrafts, AsyncLoadCallback<CreateProductRespMeta> callback) {
		// The task uploads both draft lists and writes the results and a cover image into meta
		// itself before creating the product, so the caller's meta is changed by this call.
		new CreateProductTask(this, meta, imageDrafts, descriptionImageDrafts).setCallback(callback).execute();
	}

	/**
	 * 获取商品的第一页
	 * 
	 * @param refresh
	 *            是否先清空本地已加载的商品
	 */
	public void loadFirstProducts(final boolean refresh, AsyncLoadCallback<ProductMetas> callback) {
		// With refresh true, the manager's stored product list is cleared before the first page
		// loads; with false, nothing is cleared first.
		new LoadFirstProductsTask(this, refresh).setCallback(callback).execute();
	}

	/**
	 * 获取商品的下一页
	 */
	public void loadMoreProducts(AsyncLoadCallback<ProductMetas> callback) {
		// The callback receives the manager's product list as read after the load. The count
		// returned by loadMoreProducts is also put on the result.
		new LoadMoreProductsTask(this).setCallback(callback).execute();
	}

	/**
	 * 获取商家订单信息的第一页
	 */
	public void loadFirstInOrders(boolean refresh, final String params, AsyncLoadCallback<OrderDetailMetas> callback) {
		// The params string becomes the task's orderType and is sent to loadFirstInOrders along
		// with the app id.
		new LoadFirstInOrdersTask(this, refresh, params).setCallback(callback).execute();
	}

	/**
	 * 获取商家订单信息的下一页
	 */
	public void loadMoreInOrders(String offset, AsyncLoadCallback<OrderDetailMetas> callback) {
		// The string named offset is stored as the task's orderType and passed to loadMoreInOrders
		// in that role, together with the app id.
		new LoadMoreInOrdersTask(this, offset).setCallback(callback).execute();
	}

	/**
	 * 获取商家订单的详情
	 */
	public void getInOrder(String orderId, AsyncLoadCallback<OrderDetailMeta> callback) {
		// This calls getInOrder on the manager, which is separate from the getOrder call made by
		// getOrder above.
		new GetInOrderTask(this, orderId).setCallback(callback).execute();
	}

	/**
	 * 获取订单信息的第一页
	 */
	public void loadFirstOrderDetails(boolean refresh, final String params, AsyncLoadCallback<OrderDetailMetas> callback) {
		// It has the same shape as loadFirstInOrders but works on the manager's other order list.
		// Refresh clears that list through clearOrderDetailMetas, and params becomes the
		// orderType.
		new LoadFirstOrderDetailsTask(this, refresh, params).setCallback(callback).execute();
	}

	/**
	 * 获取订单信息的下一页
	 */
	public void loadMoreOrderDetails(String offset, AsyncLoadCallback<OrderDetailMetas> callback) {
		// The string named offset becomes the task's orderType and is passed to
		// loadMoreOrderDetailMetas, followed by the app id.
		new LoadMoreOrderDetailsTask(this, offset).setCallback(callback).execute();
	}

	public void createServiceOrder(final CreateOrderMeta meta,
			AsyncLoadCallback<CreateOrderRespMeta> callback) {
		// The callback gets the CreateOrderRespMeta returned by the manager's createServiceOrder.
		new CreateServiceOrderTask(this, meta).setCallback(callback)
				.execute();
	}

	public void cancelServiceOrder(String orderId,
			AsyncLoadCallback<ActionMessage> callback) {
		new CancelServiceOrderTask(this, orderId).setCallback(callback)
				.execute();
	}

	/**
	 * 获取单个商品的详情
	 */
	public void getProduct(String product_key, AsyncLoadCallback<ProductRespMeta> callback) {
		new GetProductTask(this, product_key).setCallback(callback).execute();
	}

	/**
	 * 修改商品的全部信息
	 * 
	 * @param modifyMeta
	 *            修改后信息的拼凑
	 */
	public void modifyServiceProduct(String product_key, ProductModifyMeta modifyMeta,
			AsyncLoadCallback<ActionMessage> callback) {
		// The product_key is passed as the task's productId ahead of modifyMeta, matching that
		// constructor's parameter order.
		new ModifyServiceProductTask(this, product_key, modifyMeta)
				.setCallback(callback).execute();
	}

	/**
	 * 删除商品
	 */
	public void deleteServiceProduct(String product_key,
			AsyncLoadCallback<ActionMessage> callback) {
		new DeleteServiceProductTask(this, product_key).setCallback(callback).execute();
	}

	/**
	 * 修改商品信息, 包括商品图片和描述图片
	 * 
	 * @param productMeta
	 *            修改后的meta信息
	 */
	public void modifyServiceProductWithImages(String product_key, final ProductMeta productMeta,
			final List<ImageDraftImpl> imageDrafts,
			final List<ImageDraftImpl> descriptionImageDrafts,
			AsyncLoadCallback<ActionMessage> callback) {
		// ModifyProductWithImagesTask takes product_key last, after both draft lists;
		// ModifyServiceProductTask takes the key first.
		new ModifyProductWithImagesTask(this, productMeta, imageDrafts,
				descriptionImageDrafts, product_key).setCallback(callback)
				.execute();
	}

	/**
	 * 发布评论
	 * 
	 * @param reviewMeta
	 *            评论信息
	 * @param imageDrafts
	 *            评论的图片信息
	 */
	public void postReview(final PostReviewMeta reviewMeta,
			final List<ImageDraftImpl> imageDrafts,
			AsyncLoadCallback<ActionMessage> callback) {
		// PostReviewTask takes the image drafts before the review meta, the reverse of this
		// method's parameter order.
		new PostReviewTask(this, imageDrafts, reviewMeta).setCallback(callback)
				.execute();
	}

	/**
	 * 修改订单状态
	 */
	public void updateOrderStatus(String orderId, String status,
			AsyncLoadCallback<ActionMessage> callback) {
		// The orderId and status are handed to UpdateOrderStatusTask in the same order they arrive
		// here.
		new UpdateOrderStatusTask(this, orderId, status).setCallback(callback).execute();
	}
}
