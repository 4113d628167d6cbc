/*
 * Holds one merchant goods entry as a Serializable bean: its name, price, description, image URL
 * and a list of picture URLs. The name, price and description getters return an empty string in
 * place of null, while getImageUrl and getPics return the stored value, which may be null.
 */
package com.lornebex.client.ui.merchant;

import java.io.Serializable;
import java.util.List;

public class MerchantGoods implements Serializable {

    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private String name;
    private String price;
    private String description;
    /**
     * Stored by reference as given, with no empty-list substitute for null.
     */
    private List<String> pics;

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String image) {
        this.imageUrl = image;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

}
