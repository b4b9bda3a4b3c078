package com.pelsarix.sdk
