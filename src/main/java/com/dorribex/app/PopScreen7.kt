package com.dorribex.app
