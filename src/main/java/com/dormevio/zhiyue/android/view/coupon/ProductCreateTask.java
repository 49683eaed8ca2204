/*
 * Creates a product for a shop. createProduct first uploads the image paths through the owning
 * OrderTasks, then sends the upload result and the product fields to the order product manager,
 * which returns the created product meta. Prices are sent as strings with two decimals; the other
 * numbers are passed unchanged.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;

import java.util.List;

class ProductCreateTask extends OrderTasks.OrderProductTask {

	final OrderTasks owner;
	final String shopId;
	final String ownerId;
	final List imagePaths;
	final String name;
	final String description;
	final double price;
	final double originalPrice;
	final int quantity;
	final int type;
	final String category;
	final int sortOrder;
	final int flagOne;
	final int flagTwo;
	final String attrOne;
	final String attrTwo;
	final String attrThree;
	final int level;
	final String remark;
	final int status;

	ProductCreateTask(OrderTasks owner, String shopId, String ownerId,
			List imagePaths, String name, String description,
			double price, double originalPrice, int quantity, int type,
			String category, int sortOrder, int flagOne, int flagTwo,
			String attrOne, String attrTwo, String attrThree, int level,
			String remark, int status) {
		// owner.super() runs the OrderProductTask constructor on the enclosing OrderTasks, which
		// is also stored as owner for the model and the upload.
		owner.super();
		this.owner = owner;
		this.shopId = shopId;
		this.ownerId = ownerId;
		this.imagePaths = imagePaths;
		this.name = name;
		this.description = description;
		this.price = price;
		this.originalPrice = originalPrice;
		this.quantity = quantity;
		this.type = type;
		this.category = category;
		this.sortOrder = sortOrder;
		this.flagOne = flagOne;
		this.flagTwo = flagTwo;
		this.attrOne = attrOne;
		this.attrTwo = attrTwo;
		this.attrThree = attrThree;
		this.level = level;
		this.remark = remark;
		this.status = status;
	}

	@Override
	protected OrderProductMeta createProduct() throws Exception {
		// The upload runs while the arguments are evaluated, so if uploadImages throws,
		// createProduct is never called. A price of 12.5 becomes "12.50"; String.format uses the
		// default locale, so some locales write a decimal comma.
		return owner.zhiyueModel
				.getOrderManagers()
				.getOrderProductManager()
				.createProduct(
						shopId,
						ownerId,
						owner.uploadImages(imagePaths),
						name,
						description,
						String.format("%.2f", price),
						String.format("%.2f", originalPrice), quantity, type,
						category, sortOrder, flagOne, flagTwo, attrOne,
						attrTwo, attrThree, level, remark, status);
	}

}
