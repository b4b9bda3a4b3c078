/*
 * Static helpers that turn parsed socket and message data into chat message models. optionsOn
 * walks the options of a multiple selection and builds one InputListChatMessage option per known
 * action: single or multiple selection with items, search selection with grouped items, provider
 * search, reply or feedback survey. optionItems maps raw list items to OptionItem. hasChild
 * ignores children typed "none", and pickerAnswerOn finds the picker option whose message matches
 * a given text.
 */
package com.pelsarix.sdk;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

final class ChatMessagesHelper {

  private static final String MULTIPLE_SELECTION_ACTION = "multiple_selection";
  private static final String MULTIPLE_SELECTION_WITH_SEARCH = "multiple_selection_with_search";
  private static final String REPLY_ACTION = "reply";
  private static final String SEARCH_PROVIDER_ACTION = "search_provider";
  private static final String SEND_FEEDBACK_ACTION = "send_feedback";
  private static final String SINGLE_SELECTION_ACTION = "single_selection";

  /**
   * Throwing here means the class cannot be instantiated, even through reflection.
   */
  private ChatMessagesHelper() {
    throw new AssertionError();
  }

  /**
   * True only when the message reports a child and that child's type is not the string "none". The
   * && short-circuits, so child() is not called when hasChild() is false.
   */
  static boolean hasChild(final SocketMessage message) {
    return message.hasChild() && !"none".equals(message.child().type());
  }

  /**
   * Maps each item to an OptionItem of id, severity and title, keeping the input order. An empty
   * list gives an empty result, and the list itself must not be null.
   */
  static List<InputListChatMessage.OptionItem> optionItems(final List<InputListItemResponse> items) {
    final List<InputListChatMessage.OptionItem> optionItems = new ArrayList<>();
    for (final InputListItemResponse item : items) {
      optionItems.add(new InputListChatMessage.OptionItem(item.id(), item.severity(), item.title()));
    }
    return optionItems;
  }

  /**
   * Returns one option per input option whose action is known, in input order. Any other action is
   * silently dropped because the switch has no default. A null action throws NullPointerException,
   * since that is how Java handles a switch on a null String. Only the reply case uses the message
   * argument.
   */
  static List<InputListChatMessage.Option> optionsOn(final String message,
                                                     final ChatMessageDataMultipleSelection dataMultipleSelection) {

    final List<InputListChatMessage.Option> options = new ArrayList<>();
    for (final ChatMessageDataMultipleSelection.Option option : dataMultipleSelection.options()) {
      switch (option.action()) {
        case MULTIPLE_SELECTION_ACTION:
          final List<InputListChatMessage.OptionItem> multipleSelectionItems =
              new ArrayList<>();
          // A null list or an empty item list still adds a MultipleSelection, just one with no
          // items.
          if (option.params().list() != null && CollectionUtils.isNotEmpty(option.params().list().items())) {
            for (final InputListItemResponse item : option.params().list().items()) {
              multipleSelectionItems.add(new InputListChatMessage.OptionItem(item.id(),
                  item.severity(), item.title()));
            }
          }
          final InputListChatMessage.MultipleSelection multipleSelection =
              new InputListChatMessage.MultipleSelection(option.title(), multipleSelectionItems);
          options.add(multipleSelection);
          break;
        case MULTIPLE_SELECTION_WITH_SEARCH:
          final List<InputListChatMessage.OptionGroup> searchListSections = new ArrayList<>();
          // Like the selection cases, a missing list yields a selection with no
          // sections.
          final List<SearchListSection> sections = option.params().list() != null
              ? option.params().list().searchListSections() : null;
          if (CollectionUtils.isNotEmpty(sections)) {
            // Each section becomes an OptionGroup that keeps the section title and converts its
            // items through optionItems.
            for (final SearchListSection section : sections) {
              searchListSections.add(
                  new InputListChatMessage.OptionGroup(section.title(), optionItems(section.items())));
            }
          }
          final InputListChatMessage.SearchSelection searchSelection =
              new InputListChatMessage.SearchSelection(option.title(), searchListSections);
          options.add(searchSelection);
          break;
        // Passes the provider id array through as is. params must be non-null here, but a null
        // providerIds value is passed on unchanged.
        case SEARCH_PROVIDER_ACTION:
          final InputListChatMessage.SearchProvider searchProvider =
              new InputListChatMessage.SearchProvider(option.title(), option.params().providerIds());
          options.add(searchProvider);
          break;
        // The only case that carries the message text, together with the option's id and title.
        case REPLY_ACTION:
          final InputListChatMessage.Reply reply =
              new InputListChatMessage.Reply(option.id(), option.title(), message);
          options.add(reply);
          break;
        // Needs nothing from params; only the title is used.
        case SEND_FEEDBACK_ACTION:
          final InputListChatMessage.FeedbackSurvey feedbackSurvey =
              new InputListChatMessage.FeedbackSurvey(option.title());
          options.add(feedbackSurvey);
          break;
        case SINGLE_SELECTION_ACTION:
          final List<InputListChatMessage.OptionItem> singleSelectionItems =
              new ArrayList<>();
          // Uses the same item mapping as the multiple selection case. For example, a list of
          // three items yields a SingleSelection with three OptionItems, and a null list yields
          // one with no items.
          if (option.params().list() != null && CollectionUtils.isNotEmpty(option.params().list().items())) {
            for (final InputListItemResponse item : option.params().list().items()) {
              singleSelectionItems.add(new InputListChatMessage.OptionItem(item.id(),
                  item.severity(), item.title()));
            }
          }
          final InputListChatMessage.SingleSelection singleSelection =
              new InputListChatMessage.SingleSelection(option.title(), singleSelectionItems);
          options.add(singleSelection);
          break;
      }
    }
    return options;
  }

  /**
   * Returns the first option whose message equals the given text, or null if none match. For
   * example, with options "Yes" and "No" and the text "No", it returns the second option.
   */
  @Nullable
  static OptionPickerChatMessage.Option pickerAnswerOn(final List<OptionPickerChatMessage.Option> options,
                                                       final String message) {
    for (final OptionPickerChatMessage.Option option : options) {
      // Compares by option.message().equals, so an option with a null message throws.
      if (option.message().equals(message)) {
        return option;
      }
    }
    return null;
  }
}
