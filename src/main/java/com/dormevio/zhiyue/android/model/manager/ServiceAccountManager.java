/*
 * Handles the service account: the provider's products, orders placed and received, addresses,
 * categories, regions, reviews and favourites. Three of the lists are paged and accumulated:
 * products, orders placed and orders received. Each has its own held object and page counter, all
 * following the same pattern. loadFirst sets the page to 1, loadMore asks for page + 1 and appends
 * the result, and clear resets the list to null and the page to 0. Every other method is a single
 * request, and bean payloads go out as JSON in a "data" parameter built by json().
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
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
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

import java.util.ArrayList;

import org.apache.http.HttpException;

/**
 * The service account: the provider's products, the orders placed and received, addresses and
 * favourite products. The product and order lists are loaded a page at a time and accumulated.
 */
public class ServiceAccountManager extends ModelManager {

    /**
     * The page size sent with every paged request, including listFavors.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Null until the first load and again after clearProductMetas; the page counter below belongs
     * with it.
     */
    private ProductMetas productMetas;
    private int productPage;
    /**
     * Orders placed and orders received are held apart, each with its own page counter, though
     * both use orders().
     */
    private OrderDetailMetas orderDetailMetas;
    private int orderPage;
    private OrderDetailMetas inOrderDetailMetas;
    private int inOrderPage;

    public ServiceAccountManager(ZhiyueModel model) {
        super(model);
    }

    /**
     * Turns the serializer's ApiSerializeException into an ApiException with the same message, so
     * callers handle only the API's exception types.
     */
    private static String json(Object meta) throws ApiException {
        try {
            return JsonWriter.toJson(meta);
        } catch (ApiSerializeException e) {
            throw new ApiException(e.getMessage());
        }
    }

    // ---- products

    public synchronized ProductMetas loadFirstProducts() throws HttpException, ApiException {
        // Pages are numbered from 1. A reload restarts at 1 and replaces the list rather than
        // appending to it.
        productPage = 1;
        productMetas = products(productPage);
        return productMetas;
    }

    /**
     * Appends the next page; the number of products it brought.
     */
    public synchronized int loadMoreProducts() throws HttpException, ApiException {
        // Without a first page, this falls back to a first load and returns that page's full
        // count.
        if (productMetas == null) {
            return loadFirstProducts().getItems().size();
        }
        // The counter advances only after the request and parse succeed. A failed call therefore
        // retries the same page. For example, after loadFirstProducts the counter is 1, this asks
        // for page 2, then the counter becomes 2.
        ProductMetas page = products(productPage + 1);
        productPage++;
        // The page's items go into the held list, which getProductMetas callers also hold; 20 held
        // plus 20 fetched leaves 40.
        productMetas.getItems().addAll(page.getItems());
        return page.getItems().size();
    }

    private ProductMetas products(int page) throws HttpException, ApiException {
        return parser().parseProductMetas(call(ApiEndpoint.SERVICE_PRODUCTS, RequestParams.pageParams(page, PAGE_SIZE)));
    }

    public synchronized ProductMetas getProductMetas() {
        return productMetas;
    }

    /**
     * After this, the next loadMoreProducts acts as a first load because the list is null.
     */
    public synchronized void clearProductMetas() {
        productMetas = null;
        productPage = 0;
    }

    /**
     * Not cached: each call asks the backend.
     */
    public ProductRespMeta getProduct(String productId) throws HttpException, ApiException {
        return parser().parseProductRespMeta(call(ApiEndpoint.SERVICE_PRODUCT, RequestParams.productIdParams(productId)));
    }

    /**
     * The product is sent whole as JSON in "data".
     */
    public CreateProductRespMeta createServiceProduct(ProductMeta product) throws HttpException, ApiException {
        return parser().parseCreateProductRespMeta(call(ApiEndpoint.SERVICE_PRODUCT_CREATE, "data", json(product)));
    }

    /**
     * One of two modifyServiceProduct overloads on the same endpoint; this one sends a
     * ProductModifyMeta, and the other sends a full ProductMeta.
     */
    public ActionMessage modifyServiceProduct(String productId, ProductModifyMeta modify) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_PRODUCT_MODIFY, "productId", productId, "data", json(modify));
    }

    public ActionMessage deleteServiceProduct(String productId) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_PRODUCT_DELETE, RequestParams.productIdParams(productId));
    }

    public ProviderRespMeta getProvider(String appId) throws HttpException, ApiException {
        return parser().parseProviderRespMeta(call(ApiEndpoint.SERVICE_PROVIDER, RequestParams.appIdParams(appId)));
    }

    /**
     * Takes any object; whatever JsonWriter makes of it goes in "data".
     */
    public ActionMessage modifyProvider(Object provider) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_PROVIDER_MODIFY, "data", json(provider));
    }

    // ---- orders placed

    public synchronized OrderDetailMetas loadFirstOrderDetailMetas(String orderType, String appId) throws HttpException, ApiException {
        // Orders placed take (orderType, appId), while the received-order methods take (appId,
        // orderType); both end in orders() as (appId, orderType).
        orderPage = 1;
        orderDetailMetas = orders(ApiEndpoint.SERVICE_ORDERS, appId, orderType, orderPage);
        return orderDetailMetas;
    }

    public synchronized int loadMoreOrderDetailMetas(String orderType, String appId) throws HttpException, ApiException {
        // Falls back to a first load when nothing is held, as loadMoreProducts does.
        if (orderDetailMetas == null) {
            return loadFirstOrderDetailMetas(orderType, appId).getItems().size();
        }
        // The same pattern as for products: page + 1 is requested, and the counter moves only once
        // the answer is parsed.
        OrderDetailMetas page = orders(ApiEndpoint.SERVICE_ORDERS, appId, orderType, orderPage + 1);
        orderPage++;
        orderDetailMetas.getItems().addAll(page.getItems());
        return page.getItems().size();
    }

    public synchronized OrderDetailMetas getOrderDetailMetas() {
        return orderDetailMetas;
    }

    /**
     * Clears only the placed-order list; received orders are untouched.
     */
    public synchronized void clearOrderDetailMetas() {
        orderDetailMetas = null;
        orderPage = 0;
    }

    /**
     * A single placed order by id; it does not read or change the held list.
     */
    public OrderDetailMeta getOrder(String orderId) throws HttpException, ApiException {
        return parser().parseOrderDetailMeta(call(ApiEndpoint.SERVICE_ORDER, RequestParams.orderIdParams(orderId)));
    }

    public CreateOrderRespMeta createServiceOrder(CreateOrderMeta order) throws HttpException, ApiException {
        return parser().parseCreateOrderRespMeta(call(ApiEndpoint.SERVICE_ORDER_CREATE, "data", json(order)));
    }

    public ActionMessage cancelServiceOrder(String orderId) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_ORDER_CANCEL, RequestParams.orderIdParams(orderId));
    }

    // ---- orders received

    public synchronized OrderDetailMetas loadFirstInOrders(String appId, String orderType) throws HttpException, ApiException {
        // Page numbering and reload behave as for placed orders, but against SERVICE_IN_ORDERS.
        inOrderPage = 1;
        inOrderDetailMetas = orders(ApiEndpoint.SERVICE_IN_ORDERS, appId, orderType, inOrderPage);
        return inOrderDetailMetas;
    }

    public synchronized int loadMoreInOrders(String appId, String orderType) throws HttpException, ApiException {
        // With nothing held, falls back to loadFirstInOrders and returns its count.
        if (inOrderDetailMetas == null) {
            return loadFirstInOrders(appId, orderType).getItems().size();
        }
        // Asks for the next received page; the counter moves only after the parse succeeds.
        OrderDetailMetas page = orders(ApiEndpoint.SERVICE_IN_ORDERS, appId, orderType, inOrderPage + 1);
        inOrderPage++;
        inOrderDetailMetas.getItems().addAll(page.getItems());
        return page.getItems().size();
    }

    public synchronized OrderDetailMetas getInOrderDetailMetas() {
        return inOrderDetailMetas;
    }

    /**
     * Clears only the received-order list.
     */
    public synchronized void clearInOrderDetailMetas() {
        inOrderDetailMetas = null;
        inOrderPage = 0;
    }

    /**
     * A single received order by id; it leaves the held list alone.
     */
    public OrderDetailMeta getInOrder(String orderId) throws HttpException, ApiException {
        return parser().parseOrderDetailMeta(call(ApiEndpoint.SERVICE_IN_ORDER, RequestParams.orderIdParams(orderId)));
    }

    /**
     * Shared by placed and received orders; only the endpoint decides which list the backend
     * returns.
     */
    private OrderDetailMetas orders(ApiEndpoint endpoint, String appId, String orderType, int page) throws HttpException, ApiException {
        return parser().parseOrderDetailMetas(call(endpoint, RequestParams.appFilterPageParams(appId, orderType, page, PAGE_SIZE)));
    }

    // ---- addresses and favourites

    public AddressDetailMetas listAddress() throws HttpException, ApiException {
        // Not cached: each call fetches the whole address list.
        return parser().parseAddressDetailMetas(call(ApiEndpoint.SERVICE_ADDRESSES));
    }

    /**
     * Create and update send the same kind of JSON body to different endpoints.
     */
    public ActionMessage createAddress(AddressDetailMeta address) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_ADDRESS_CREATE, "data", json(address));
    }

    public ActionMessage updateAddress(AddressDetailMeta address) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_ADDRESS_UPDATE, "data", json(address));
    }

    public ActionMessage deleteAddress(String addressId) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_ADDRESS_DELETE, "addressId", addressId);
    }

    /**
     * Sends the address id by name; the answer is read as an ActionMessage.
     */
    public ActionMessage setDefaultAddress(String addressId) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_ADDRESS_DEFAULT, "addressId", addressId);
    }

    /**
     * The main categories of service providers.
     */
    public ArrayList<IdNameMeta> listCategories() throws HttpException, ApiException {
        // With no parentId sent, this is the top-level list that listSubCategories narrows by
        // parent.
        return idNames(call(ApiEndpoint.SERVICE_CATEGORIES));
    }

    public ArrayList<IdNameMeta> listSubCategories(String parentId) throws HttpException, ApiException {
        return idNames(call(ApiEndpoint.SERVICE_CATEGORIES, "parentId", parentId));
    }

    /**
     * The regions that a provider serves.
     */
    public ArrayList<IdNameMeta> listRegions(String providerId) throws HttpException, ApiException {
        // Uses the same id-and-name list parsing as the categories.
        return idNames(call(ApiEndpoint.SERVICE_REGIONS, "providerId", providerId));
    }

    /**
     * The parsed list is copied into an ArrayList to match the declared return type.
     */
    private ArrayList<IdNameMeta> idNames(String text) throws ApiException {
        return new ArrayList<IdNameMeta>(api().getJsonParser().parseListDefault(text, IdNameMeta.class));
    }

    /**
     * The ProductMeta overload of modifyServiceProduct, on the same endpoint as the
     * ProductModifyMeta one.
     */
    public ActionMessage modifyServiceProduct(String productId, ProductMeta product) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_PRODUCT_MODIFY, "productId", productId, "data", json(product));
    }

    /**
     * The review goes out whole as JSON in "data".
     */
    public ActionMessage postReview(PostReviewMeta review) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_REVIEW_POST, "data", json(review));
    }

    /**
     * The order id and the new status are both passed to RequestParams.orderStatusParams.
     */
    public ActionMessage updateOrderStatus(String orderId, String status) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_ORDER_STATUS, RequestParams.orderStatusParams(orderId, status));
    }

    /**
     * Unlike products and orders, favourites are not held: the caller picks the page and gets that
     * page alone.
     */
    public ProductMetas listFavors(int page) throws HttpException, ApiException {
        return parser().parseProductMetas(call(ApiEndpoint.SERVICE_FAVORS, RequestParams.pageParams(page, PAGE_SIZE)));
    }

    /**
     * A request with no parameters; the answer is read as an ActionMessage.
     */
    public ActionMessage accountFavorsInvalid() throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_FAVORS_INVALID);
    }

    /**
     * Asks the backend whether this product can be favoured and parses the answer as a
     * CanFavorMeta.
     */
    public CanFavorMeta productsCanFavor(String productId) throws HttpException, ApiException {
        return parser().parseCanFavorMeta(call(ApiEndpoint.SERVICE_CAN_FAVOR, RequestParams.productIdParams(productId)));
    }

    /**
     * Favouring and unfavouring both send only the product id, to separate endpoints.
     */
    public ActionMessage productsDoFavor(String productId) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_DO_FAVOR, RequestParams.productIdParams(productId));
    }

    public ActionMessage productsUndoFavor(String productId) throws HttpException, ApiException {
        return action(ApiEndpoint.SERVICE_UNDO_FAVOR, RequestParams.productIdParams(productId));
    }
}
