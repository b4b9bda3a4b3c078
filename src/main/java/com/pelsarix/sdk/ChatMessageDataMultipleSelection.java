/*
 * Models an input list message: a label plus a list of options, each with a title, an id, an
 * action name and a Params object. Params holds the data that some actions need: a list id and
 * title, an array of provider ids, and an InputListResponse containing the items.
 * ChatMessagesHelper.optionsOn reads each action string and takes from Params only the fields that
 * action uses.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class ChatMessageDataMultipleSelection implements ChatMessageData {

  @SerializedName("label")
  private final String label;
  @SerializedName("options")
  private final List<Option> options;

  ChatMessageDataMultipleSelection(final String label, final List<Option> options) {
    this.label = label;
    this.options = options;
  }

  String label() {
    return label;
  }

  List<Option> options() {
    return options;
  }

  @Override public String type() {
    return "input_list";
  }

  final static class Option {

    /**
     * Selects how ChatMessagesHelper.optionsOn converts this option. Options whose action is not
     * in its known set are dropped there.
     */
    @SerializedName("action")
    private final String action;
    @SerializedName("id")
    private final String id;
    /**
     * optionsOn dereferences params for the selection and search-provider actions, so options with
     * those actions need non-null params.
     */
    @SerializedName("params")
    private final Params params;
    @SerializedName("title")
    private final String title;

    Option(final String title, final String id, final String action, final Params params) {
      this.title = title;
      this.id = id;
      this.action = action;
      this.params = params;
    }

    String action() {
      return action;
    }

    String id() {
      return id;
    }

    Params params() {
      return params;
    }

    String title() {
      return title;
    }
  }

  final static class Params {

    @SerializedName("listId")
    private final String listId;
    @SerializedName("listTitle")
    private final String listTitle;
    /**
     * The JSON key is snake case, unlike the camel-case keys around it.
     */
    @SerializedName("provider_ids")
    private final String[] providerIds;
    /**
     * Supplies the flat items for the single and multiple selection actions and the grouped
     * sections for the search selection action.
     */
    @SerializedName("list")
    private final InputListResponse list;

    Params(final String listId,
           final String listTitle,
           final String[] providerIds,
           final InputListResponse list) {

      this.listId = listId;
      this.listTitle = listTitle;
      this.providerIds = providerIds;
      this.list = list;
    }

    public InputListResponse list() {
      return list;
    }

    String listId() {
      return listId;
    }

    String listTitle() {
      return listTitle;
    }

    String[] providerIds() {
      return providerIds;
    }
  }
}
