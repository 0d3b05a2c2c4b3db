package com.renlaro.app.data
